/*
 * The same kind of single static flag as ImageLoadState, kept separately for videos.
 */
package media.local;

/**
 * Whether a video scan is in progress.
 */
public class VideoLoadState {
    public static boolean loading;
}
