/*
 * Reads images and videos from the Android media store into two static lists and regroups them
 * into album folders of wallpaper records. scanImages and scanVideos each hold the class lock
 * while they clear their list, walk a newest-first cursor and fill one VideoInfo per row. Each
 * scan runs an optional callback after every batch of rows and again at the end. getImageFolders
 * and getVideoFolders then read those lists and build one entry per album, plus a fixed entry that
 * holds every item. reset shares the class lock with the scans, and the volatile cancel flag lets
 * it stop an image scan part way.
 */
package media.local;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.kk.garden.model.VideoInfo;
import com.kk.garden.model.WallPaperSourceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalMediaLoader {

    /**
     * Filled by scanVideos and emptied by it or by reset. It is returned as the live list, so
     * callers see rows appear while a scan runs.
     */
    private static ArrayList<VideoInfo> videos = new ArrayList<>();
    /**
     * Copy-on-write, so getImages callers can iterate while scanImages appends. Each add copies
     * the backing array, which costs more as the list grows.
     */
    private static CopyOnWriteArrayList<VideoInfo> images = new CopyOnWriteArrayList<>();
    /**
     * Kept in a field so a later scan can tell whether a previous cursor is still open and return
     * early. scanVideos closes it in its finally block.
     */
    private static Cursor videoCursor;
    /**
     * Same role for scanImages, but there the open-cursor check comes after the image list has
     * already been cleared.
     */
    private static Cursor imageCursor;

    /**
     * Columns requested for each video row. Reads look columns up by name through getColumnIndex,
     * so the order here does not matter. Any column the loop reads must be listed, or its index
     * comes back as -1.
     */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID, // 0
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.ARTIST, // 9
            MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DESCRIPTION,
            MediaStore.Video.Media.IS_PRIVATE, MediaStore.Video.Media.TAGS,
            MediaStore.Video.Media.CATEGORY, MediaStore.Video.Media.LANGUAGE,
            MediaStore.Video.Media.LATITUDE, MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.MINI_THUMB_MAGIC,
            MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BOOKMARK};
    /**
     * Columns of the per-video thumbnail query in scanVideos. The DATA column is named through the
     * image thumbnail constants and read the same way.
     */
    private static final String[] VIDEO_THUMBNAIL_COLUMNS = {
            MediaStore.Images.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID,
            MediaStore.Video.Thumbnails.KIND, MediaStore.Video.Thumbnails.WIDTH,
            MediaStore.Video.Thumbnails.HEIGHT};

    /**
     * Image row columns for scanImages; the same name-based lookup rule as VIDEO_PROJECTION
     * applies.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.ImageColumns._ID, // 0
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.TITLE, MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.DATE_MODIFIED, MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.DESCRIPTION, MediaStore.Images.ImageColumns.IS_PRIVATE,
            MediaStore.Images.ImageColumns.LATITUDE, MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC,
            MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};

    private static final String[] IMAGE_THUMBNAIL_COLUMNS = {
            MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.KIND,
            MediaStore.Images.Thumbnails.WIDTH, MediaStore.Images.Thumbnails.HEIGHT};

    /**
     * Checked only by the image scan loop. scanVideos ignores it. Volatile, so a reset from
     * another thread is seen by a running scan.
     */
    private static volatile boolean cancelled = false;

    /**
     * Returns the live shared list, whose contents change whenever scanImages or reset runs.
     */
    public static CopyOnWriteArrayList<VideoInfo> getImages() {
        return images;
    }

    /**
     * Each non-null image becomes a record whose full and small URLs are both the file path. It is
     * added to the fixed all-images entry and to the entry keyed by its album, which is the bucket
     * display name. A null album is a valid HashMap key, so such images group under null. Entries
     * come back sorted by item count, largest first.
     */
    public static List<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>> getImageFolders() {
        CopyOnWriteArrayList<VideoInfo> images = LocalMediaLoader.getImages();
        Map<String, ArrayList<WallPaperSourceBean.RecordsBean>> albumMap = new HashMap<>();
        ArrayList<WallPaperSourceBean.RecordsBean> files;
        WallPaperSourceBean.RecordsBean localMedia;

        ArrayList<WallPaperSourceBean.RecordsBean> cameraImages = new ArrayList<>();
        // Put in before the loop so this entry exists even with no images. It receives every
        // record, so no album entry can hold more.
        albumMap.put("胶卷相机", cameraImages);

        for (int i = 0; i < images.size(); i++) {
            VideoInfo image = images.get(i);
            if (image != null) {
                localMedia = new WallPaperSourceBean.RecordsBean();
                localMedia.setType(MediaTypes.TYPE_IMAGE);
                localMedia.setSourceUrl(image.data);
                localMedia.setSourceUrlSmall(image.data);
                localMedia.setTitle(image.displayName);
                localMedia.setLocationType(true);
                localMedia.setCategoryName("本地制作");
                cameraImages.add(localMedia);
                // The first image of an album creates its list and later ones append to it. For
                // example, three images in Camera and one in Screenshots give lists of 3 and 1,
                // with the fixed entry holding 4.
                if (albumMap.containsKey(image.album)) {
                    files = albumMap.get(image.album);
                    files.add(localMedia);
                } else {
                    files = new ArrayList<>();
                    files.add(localMedia);
                    albumMap.put(image.album, files);
                }
            }
        }
        List<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>> result = new ArrayList<>(albumMap.entrySet());
        // Comparing rhs to lhs reverses the natural order, so the largest comes first. Ties keep
        // the HashMap iteration order, since Collections.sort is stable.
        Collections.sort(result, new Comparator<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>>() {
            @Override
            public int compare(Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>> lhs, Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>> rhs) {
                return Integer.compare(rhs.getValue().size(), lhs.getValue().size());
            }
        });

        return result;
    }

    public static ArrayList<VideoInfo> getVideos() {
        return videos;
    }


    /**
     * Same grouping as getImageFolders, over the video list. These records also carry the
     * duration, and the small URL prefers the thumbnail path found by scanVideos.
     */
    public static List<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>> getVideoFolders() {

        Map<String, ArrayList<WallPaperSourceBean.RecordsBean>> albumMap = new HashMap<>();
        ArrayList<VideoInfo> videos = LocalMediaLoader.getVideos();
        ArrayList<WallPaperSourceBean.RecordsBean> files;
        WallPaperSourceBean.RecordsBean localMedia;
        ArrayList<WallPaperSourceBean.RecordsBean> cameraVideos = new ArrayList<>();
        albumMap.put("胶卷相机", cameraVideos);

        for (int i = 0; i < videos.size(); i++) {
            VideoInfo video = videos.get(i);
            if (video != null) {
                localMedia = new WallPaperSourceBean.RecordsBean();
                localMedia.setType(MediaTypes.TYPE_VIDEO);
                localMedia.setSourceUrl(video.data);
                // Falls back to the video file path when the thumbnail query found no row.
                localMedia.setSourceUrlSmall(video.thumbnailData != null ? video.thumbnailData : video.data);

                localMedia.setTitle(video.displayName);
                localMedia.setDuration(video.duration);
                localMedia.setLocationType(true);
                localMedia.setCategoryName("本地制作");
                cameraVideos.add(localMedia);
                if (albumMap.containsKey(video.album)) {
                    files = albumMap.get(video.album);
                    files.add(localMedia);
                } else {
                    files = new ArrayList<>();
                    files.add(localMedia);
                    albumMap.put(video.album, files);
                }
            }
        }
        List<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>> result = new ArrayList<>(albumMap.entrySet());
        Collections.sort(result, new Comparator<Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>>>() {
            @Override
            public int compare(Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>> lhs, Map.Entry<String, ArrayList<WallPaperSourceBean.RecordsBean>> rhs) {
                return Integer.compare(rhs.getValue().size(), lhs.getValue().size());
            }
        });
        return result;
    }


    /**
     * Blocking full image scan with no progress callback.
     */
    public static synchronized void loadImages(Context context) {

        scanImages(context, null);
    }

    /**
     * Holds the class lock for the whole scan, so scanVideos, loadVideos and the clearing step of
     * reset wait until it returns. The callback runs on the scanning thread.
     */
    public static synchronized void scanImages(Context context, Runnable onLoadProgress) {

        // Cleared before the open-cursor check, so an early return still leaves the list empty.
        images.clear();

        // Set to false at the start, so a cancel made before this call does not stop it. Only a
        // reset made during the scan does.
        cancelled = false;
        if (imageCursor != null && !imageCursor.isClosed()) return;

        try {
            // Only JPEG and PNG MIME types, newest modification first, so the list and every album
            // folder keep that order.
            imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION, "mime_type=? or mime_type=? or mime_type=?",
                    new String[]{"image/jpeg", "image/jpg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            // moveToFirst is false for an empty result. In that case nothing is added, no callback
            // runs and the loading flag is left unchanged.
            if (imageCursor != null && imageCursor.moveToFirst()) {
                int batchNum = 0;
                // Checks the flag before each row. When it turns true the loop exits early, but
                // the method still closes the cursor, clears the loading flag and runs the final
                // callback.
                while (!cancelled) {
                    // Get image info
                    VideoInfo image = new VideoInfo();
                    int imageId = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    String imageData = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    long imageSize = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                    String imageDISPLAYNAME = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                    String imageTITLE = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE));
                    long imageDATEADDED = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                    long imageDATEMODIFIED = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED));
                    String imageMIMEType = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
                    String imageDESCRIPTION = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DESCRIPTION));
                    int imageISPRIVATE = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.IS_PRIVATE));
                    long imageDATETAKEN = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                    int imageMINITHUMBMAGIC = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC));
                    String imageBUCKETID = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                    String imageBUCKETDISPLAYNAME = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));

                    image.id = imageId;
                    image.data = imageData;
                    image.size = imageSize;
                    image.displayName = imageDISPLAYNAME;
                    image.title = imageTITLE;
                    image.dateAdded = imageDATEADDED;
                    image.dateModified = imageDATEMODIFIED;
                    image.mimeType = imageMIMEType;
                    // album and bucketDisplayName hold the same value; getImageFolders groups by
                    // album.
                    image.album = imageBUCKETDISPLAYNAME;
                    image.description = imageDESCRIPTION;
                    image.dateTaken = imageDATETAKEN;
                    image.miniThumbMagic = imageMINITHUMBMAGIC;
                    image.bucketId = imageBUCKETID;
                    image.bucketDisplayName = imageBUCKETDISPLAYNAME;
                    images.add(image);
                    // batchNum is the list size at the last callback, so the callback fires each
                    // time 30 new images have arrived: at 30, 60, 90 and so on.
                    if (images.size() > 0 && (images.size() - batchNum) >= 30) {
                        batchNum = images.size();
                        if (onLoadProgress != null) {
                            onLoadProgress.run();
                        }

                    }
                    if (!imageCursor.moveToNext()) {
                        break;
                    }
                }
                imageCursor.close();
                // Cleared before the final callback, so the callback sees loading as false.
                ImageLoadState.loading = false;
                if (onLoadProgress != null) {
                    onLoadProgress.run();
                }


            }
        } catch (Exception e) {

            // Any failure, including a missing column, is printed and swallowed. The list keeps
            // the rows read so far, and both the loading flag update and the final callback are
            // skipped.
            e.printStackTrace();
        } finally {
            // Also reached after the close above. It makes sure the cursor is closed on the
            // exception path and on an empty result.
            if (imageCursor != null) {
                imageCursor.close();
            }
        }
    }


    /**
     * Blocking full video scan with no progress callback.
     */
    public static synchronized void loadVideos(Context context) {

        scanVideos(context, null);
    }


    /**
     * Works like scanImages but never checks the cancel flag, so it runs to the last row unless a
     * query throws.
     */
    public static synchronized void scanVideos(Context context, Runnable onLoadProgress) {

        // Checked before clearing, unlike scanImages, so an early return leaves the previous
        // videos in place.
        if (videoCursor != null && !videoCursor.isClosed()) return;

        videos.clear();
        try {
            // No selection, so every video is read, newest added first.
            videoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " desc");
            if (videoCursor != null && videoCursor.moveToFirst()) {
                do {
                    // Get video info
                    VideoInfo video = new VideoInfo();
                    int videoId = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String videoData = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    long videoSize = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    String videoDISPLAYNAME = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String videoTITLE = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    long videoDATEADDED = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    long videoDATEMODIFIED = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                    String videoMIMEType = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    long videoDURATION = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    String videoARTIST = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.ARTIST));
                    String videoALBUM = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.ALBUM));
                    String videoRESOLUTION = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
                    String videoDESCRIPTION = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DESCRIPTION));
                    int videoISPRIVATE = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media.IS_PRIVATE));
                    String videoTAGS = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.TAGS));
                    String videoCATEGORY = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.CATEGORY));
                    double videoLATITUDE = videoCursor.getDouble(videoCursor.getColumnIndex(MediaStore.Video.Media.LATITUDE));
                    double videoLONGITUDE = videoCursor.getDouble(videoCursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE));
                    long videoDATETAKEN = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    int videoMINITHUMBMAGIC = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media.MINI_THUMB_MAGIC));
                    String videoBUCKETID = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    String videoBUCKETDISPLAYNAME = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    int videoBOOKMARK = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.Media.BOOKMARK));

                    // One extra query per video, so a library of N videos costs N+1 queries. The
                    // VIDEO_ID filter is built into the selection string from an int.
                    Cursor thumbnailCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            VIDEO_THUMBNAIL_COLUMNS, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);
                    if (thumbnailCursor != null && thumbnailCursor.moveToFirst()) {
                        // Each thumbnail row overwrites the previous one, so when a video has
                        // several thumbnails the last row's path and size win.
                        do {
                            // Get the video's thumbnail data
                            String thumbnailData = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                            int kind = thumbnailCursor.getInt(thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.KIND));
                            long width = thumbnailCursor.getLong(thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.WIDTH));
                            long height = thumbnailCursor.getLong(thumbnailCursor.getColumnIndex(MediaStore.Images.Thumbnails.HEIGHT));

                            video.thumbnailData = thumbnailData;
                            video.kind = kind;
                            video.width = width;
                            video.height = height;
                        }
                        while (thumbnailCursor.moveToNext());
                    }
                    // Closed once per video here, separately from the main cursor's finally block.
                    if (thumbnailCursor != null) {
                        thumbnailCursor.close();
                    }
                    video.id = videoId;
                    video.data = videoData;
                    video.size = videoSize;
                    video.displayName = videoDISPLAYNAME;
                    video.title = videoTITLE;
                    video.dateAdded = videoDATEADDED;
                    video.dateModified = videoDATEMODIFIED;
                    video.mimeType = videoMIMEType;
                    video.duration = videoDURATION;
                    video.artist = videoARTIST;
                    video.album = videoALBUM;
                    video.resolution = videoRESOLUTION;
                    video.description = videoDESCRIPTION;
                    video.isPrivate = videoISPRIVATE;
                    video.tags = videoTAGS;
                    video.category = videoCATEGORY;
                    video.latitude = videoLATITUDE;
                    video.longitude = videoLONGITUDE;
                    video.dateTaken = videoDATETAKEN;
                    video.miniThumbMagic = videoMINITHUMBMAGIC;
                    video.bucketId = videoBUCKETID;
                    video.bucketDisplayName = videoBUCKETDISPLAYNAME;
                    video.bookmark = videoBOOKMARK;
                    videos.add(video);

                    // Report progress every 20 videos
                    if (videos.size() > 0 && (videos.size() % 20) == 0) {
                        if (onLoadProgress != null) {
                            onLoadProgress.run();
                        }

                    }
                }
                while (videoCursor.moveToNext());
                videoCursor.close();
                // Set to false before the final callback, as in scanImages.
                VideoLoadState.loading = false;
                if (onLoadProgress != null) {
                    onLoadProgress.run();
                }

            }
        } catch (Exception e) {

            // Printed and swallowed. videos keeps the rows added so far, and the loading flag
            // stays as it was.
            e.printStackTrace();
        } finally {
            if (videoCursor != null) {
                videoCursor.close();
            }
        }
    }


    /**
     * Sets the cancel flag at once, so a running image scan stops at its next row, then empties
     * both lists once no scan holds the lock.
     */
    public static void reset(boolean cancelled) {
        // Written before taking the lock. A later scanImages sets it back to false, so true only
        // stops a scan that is already running.
        LocalMediaLoader.cancelled = cancelled;
        synchronized (LocalMediaLoader.class) {
            images.clear();
            videos.clear();
        }
    }
}
