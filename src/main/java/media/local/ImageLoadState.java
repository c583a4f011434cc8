/*
 * A single static flag, shared across the whole process.
 */
package media.local;

/**
 * Whether an image scan is in progress.
 */
public class ImageLoadState {
    public static boolean loading;
}
