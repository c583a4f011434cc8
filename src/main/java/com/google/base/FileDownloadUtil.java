/*
 * Downloads a URL or copies a local file to a target path, then hands the resulting File to a
 * Consumer, or null on failure. Both download methods use one OkHttp client built by the static
 * initializer, and their results arrive later on OkHttp's background callback thread.
 * downloadFileWithProgress tries its sources in order: a temp file, then the url as a local path
 * when it is not http, and only then the network. At each step it skips the work when a file of
 * matching length is already in place. getPublicIp returns a cached address that a throttled
 * asynchronous lookup fills in.
 */
package com.google.base;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.request.callback.ProgressCallback;
import lib.base.file.FileIoUtils;

import com.blankj.utilcode.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadUtil {
    /**
     * Created once by initHttpClient when the class loads, so every call shares its connection
     * pool and timeouts.
     */
    private static OkHttpClient httpClient;
    /**
     * Written from the lookup callback in refreshPublicIp, so it stays empty until that lookup has
     * answered.
     */
    private static String publicIp;
    /**
     * Epoch milliseconds of the last lookup start. It is 0 at first, so the first refresh always
     * proceeds.
     */
    private static long lastIpFetchTime;
    static {
        initHttpClient();
    }
    /**
     * Fetches url and writes the body to filePath. The consumer gets that File on success, or null
     * on a network error, a non-2xx status, a missing body or a failed save.
     */
    public static void downloadFile(String url,String filePath, Consumer<File> callback){
        Request.Builder builder =new Request.Builder();
        //添加url
        builder.url(url);
        Call call = httpClient.newCall(builder.build());
        // enqueue returns at once, and the methods below run later on OkHttp's dispatcher thread,
        // so the consumer is called off the main thread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) callback.accept(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed status or a missing body closes the response to release the connection,
                // then reports null.
                if (!response.isSuccessful()||response.body()==null){
                    response.close();
                    if (callback!=null)callback.accept(null);
                }else {
                    File file = new File(filePath);
                    if (file.exists()) file.delete();
                    if (FileIoUtils.saveStream(file, response.body().byteStream())){
                        if (callback!=null)callback.accept(file);
                    }else {
                        if (callback!=null)callback.accept(null);
                    }
                }
            }
        });
    }

    /**
     * Behaves like downloadFileWithProgress with no progress reporting.
     */
    public static void downloadFileSimple(String url, String finalFile, String tempFile, Consumer<File> callback) {
        downloadFileWithProgress(url, finalFile, tempFile, callback, null);
    }

    public static void downloadFileWithProgress(String url, String finalFile, String tempFile, Consumer<File> callback, ProgressCallback progressCallback) {
        // A null url or target reports null at once, before any file or network work.
        if (url == null || finalFile == null) {
            if (callback != null) callback.accept(null);
            return;
        }
        // A null or empty temp path skips the temp-file step.
        if (!TextUtils.isEmpty(tempFile)) {
            File destFile = new File(finalFile);
            File sourceFile = new File(tempFile);
            // Equal lengths count as already copied. For example, a temp file of 2048 bytes and a
            // target of 2048 bytes report progress 2048 of 2048 and return the target without
            // copying.
            if (sourceFile.exists()&&sourceFile.length()==destFile.length()){
                if (progressCallback!=null){
                    progressCallback.onProgress(destFile.length(),destFile.length());
                }
                callback.accept(destFile);
                return;
            }
            // Otherwise the target is replaced by a copy of the temp file. If the copy reports
            // failure, control falls through to the url checks below instead of returning null.
            if (destFile.exists()) destFile.delete();
            if (FileIoUtils.copyFile(sourceFile, destFile, sourceFile.length(),progressCallback)) {
                callback.accept(destFile);
                return;
            }
        }

        if (!TextUtils.isEmpty("")) {
            File destFile = new File(finalFile);
            File sourceFile = new File(URI.create(""));
            if (sourceFile.exists()&&sourceFile.length()==destFile.length()){
                if (progressCallback!=null){
                    progressCallback.onProgress(destFile.length(),destFile.length());
                }
                callback.accept(destFile);
                return;
            }
            if (destFile.exists()) destFile.delete();
            if (FileIoUtils.copyFile(sourceFile, destFile, sourceFile.length(),progressCallback)) {
                callback.accept(destFile);
                return;
            }
        }

        // "https" also starts with "http", so only the "http" test decides. If this copy fails,
        // the callback gets null.
        if (!url.startsWith("https") && !url.startsWith("http")) {
            File destFile = new File(finalFile);
            // The url string is used directly as a filesystem path.
            File sourceFile = new File(url);
            if (sourceFile.exists()&&sourceFile.length()==destFile.length()){
                if (progressCallback!=null){
                    progressCallback.onProgress(destFile.length(),destFile.length());
                }
                callback.accept(destFile);
                return;
            }
            if (destFile.exists()) destFile.delete();
            if (FileIoUtils.copyFile(sourceFile, destFile, sourceFile.length(),progressCallback)) {
                callback.accept(destFile);
            } else {
                callback.accept(null);
            }
            return;
        }

        // Only urls starting with http reach the network step.
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Call call = httpClient.newCall(builder.build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) callback.accept(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    if (callback != null) callback.accept(null);
                } else {
                    File file = new File(finalFile);
                    if (file.exists()) {
                        // An existing target whose length equals the reported body length is kept,
                        // and the body is not read. For example, 5000 bytes on disk with a
                        // Content-Length of 5000 skips the transfer. An unknown length (-1) never
                        // matches, so the file is deleted and downloaded again.
                        if (file.length() == response.body().contentLength() && callback != null) {
                            if (progressCallback != null)
                                progressCallback.onProgress(file.length(), file.length());
                            response.close();
                            callback.accept(file);
                            return;
                        }
                        file.delete();
                    }


                    // The reported length is passed as the progress total, and the boolean result
                    // decides between the file and null.
                    if (FileIoUtils.saveStreamWithProgress(file, response.body().byteStream(), response.body().contentLength(), progressCallback)) {
                        if (callback != null) callback.accept(file);
                    } else {
                        if (callback != null) callback.accept(null);
                    }
                }
            }
        });
    }

    @SuppressLint("RestrictedApi")
    public static void downloadFileNoop(String url, String finalFile, String tempFile, Consumer<File> callback, ProgressCallback progressCallback) {
    }

    public static void downloadFileBasic(String url, String finalPath, String tempPath, Consumer<File> callback){
        downloadFileNoop(url, finalPath, tempPath, callback, null);
    }

    /**
     * The lookup is asynchronous, so a call that starts it still returns the current, possibly
     * empty, value. Later calls see the address once the callback has stored it.
     */
    public static String getPublicIp() {
        if (TextUtils.isEmpty(publicIp)){
            refreshPublicIp();
        }
        return publicIp;
    }

    public enum Method {
        GET,
        POST
    }

    private static void initHttpClient() {
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        httpClient=new OkHttpClient.Builder()
                .addInterceptor(chain -> interceptRequest(chain))
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    private static Response interceptRequest(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().build());
    }

    private static void refreshPublicIp() {
        long currentTime = System.currentTimeMillis();
        // Starts a lookup only when more than five minutes (300000 ms) have passed since the last
        // start, so a call 200000 ms after the last one does nothing. Math.abs also lets a clock
        // moved back by more than five minutes trigger a new lookup.
        if (Math.abs(currentTime - lastIpFetchTime) > TimeUnit.MINUTES.toMillis(5)) {
            NetworkUtils.getIPAddressAsync(true, ip -> publicIp = ip);
            // The time is recorded when the lookup starts, not when it answers, so a lookup that
            // never answers still blocks new ones for five minutes.
            lastIpFetchTime = currentTime;
        }
    }
}
