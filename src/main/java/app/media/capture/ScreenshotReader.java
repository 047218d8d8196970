package app.media.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import kotlin.collections.ArraysKt;

/**
 * Reads frames from an ImageReader sized to the real display times scale. It hands one frame to
 * the ScreenshotRequest and then closes the reader.
 */
public final class ScreenshotReader implements ImageReader.OnImageAvailableListener {

    public abstract static class ScreenshotCallback {}

    public Bitmap bitmap;
    public ScreenshotCallback callback;
    public final int[] cropRegion;
    public final ImageReader imageReader;
    public final int width;
    public final int height;

    public ScreenshotReader(
            WindowManager windowManager, Handler handler, ScreenshotCallback screenshotCallback,
            float scale, int[] cropRegion, Context context, boolean hasHardwareBuffer) {
        this.callback = screenshotCallback;
        this.cropRegion = cropRegion;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);

        // The cast truncates toward zero, so a 1080-pixel width at scale 0.5 gives 540.
        width = (int) (displayMetrics.widthPixels * scale);
        height = (int) (displayMetrics.heightPixels * scale);

        //noinspection WrongConstant
        imageReader = ImageReader.newInstance(
                width,
                height,
                PixelFormat.RGBA_8888,
                hasHardwareBuffer ? 1 : 2);
        imageReader.setOnImageAvailableListener(this, handler);
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image;
        // If acquiring the image throws UnsupportedOperationException, the reader is closed and
        // the recorder released without any listener call.
        try {
            image = reader.acquireNextImage();
        } catch (UnsupportedOperationException e) {
            reader.close();
            //noinspection ConstantConditions
            ((ScreenshotRequest) callback).controller.release();
            return;
        }
        if (callback == null) {
            image.close();
            reader.close();
            //noinspection ConstantConditions
            ((ScreenshotRequest) callback).controller.release();
        } else if (image != null) {
            Image.Plane[] planes = image.getPlanes();
            if (planes[0].getBuffer() != null) {
                ByteBuffer byteBuffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Row padding is the byte count per row beyond the visible pixels. For example,
                // width 540, pixelStride 4 and rowStride 2176 leave 16 bytes, which is 4 extra
                // pixel columns, so the temporary bitmap is 544 wide.
                int rowPadding = rowStride - (pixelStride * width);

                bitmap = Bitmap.createBitmap(
                        width + rowPadding / pixelStride,
                        height, Bitmap.Config.ARGB_8888);

                // The padded buffer fills the wider bitmap exactly. The copy below trims it back
                // to width by height, after which the padded bitmap is no longer needed.
                bitmap.copyPixelsFromBuffer(byteBuffer);
                Bitmap cropped = Bitmap.createBitmap(bitmap , 0, 0, width, height);
                bitmap.recycle();

                ScreenshotRequest screenshotRequest = (ScreenshotRequest) callback;
                // A zero anywhere in cropRegion selects PNG encoding. Otherwise the bitmap is
                // delivered as is.
                if (ArraysKt.contains(cropRegion, 0)) {
                    byte[] data;
                    ByteArrayOutputStream stream =  new ByteArrayOutputStream();
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    data = stream.toByteArray();
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                    // An encoded PNG under 10000 bytes is dropped: the reader and image are closed
                    // and the recorder released, but no listener is called.
                    if (data.length < 10000) {
                        reader.close();
                        image.close();
                        screenshotRequest.controller.release();
                        return;
                    }
                    screenshotRequest.listener.onFrameBytes(data, cropped);
                } else {
                    screenshotRequest.listener.onFrame(cropped);
                }
                screenshotRequest.controller.release();
                // Clearing callback marks this request as served.
                callback = null;
            } else {
                reader.close();
                image.close();
                ((ScreenshotRequest) callback).controller.release();
                return;
            }
            // Closing the reader after one delivered frame makes this a single-shot capture.
            reader.close();
            image.close();
        }
    }

}
