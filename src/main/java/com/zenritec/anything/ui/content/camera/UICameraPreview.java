/*
 * Shows a live preview from the device's front camera on a SurfaceView, follows the device's
 * orientation, and captures a still that is mirrored and delivered as JPEG bytes to a consumer.
 * Callers run init(), then getIsCameraAvailable() to choose the camera, then startPreview(), then
 * takePicture(). The picture callback stops the preview itself. Surface callbacks restart the
 * preview when the surface changes and release the camera when it is destroyed. The orientation
 * listener writes m_lastRotation on the main thread, and the capture worker thread reads it.
 */
package com.zenritec.anything.ui.content.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenritec.anything.ui.content.UIContent;
import com.jalsator.utils.function.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class UICameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    public static final String TAG = UIContent.class.getSimpleName();

    protected Camera m_camera = null;
    protected SurfaceHolder m_previewHolder;
    protected boolean m_cameraConfigured = false;
    protected boolean m_inPreview = false;
    /**
     * Holds -1 when there is no front camera. Only getIsCameraAvailable assigns it, so call that
     * before startPreview.
     */
    protected int m_cameraID;

    protected SurfaceHolder.Callback m_callback;
    protected Consumer<byte[]> m_returnFileConsumer;
    /**
     * Only ever 270 (set by init) or 90/270 from the orientation listener. A value of 90 makes the
     * captured image get an extra 180 degree rotation.
     */
    protected int m_lastRotation;
    protected OrientationEventListener orientationEventListener;

    public UICameraPreview (Context context) {super(context);}
    public UICameraPreview (Context context, AttributeSet attrs) {super(context, attrs);}
    public UICameraPreview (Context context, AttributeSet attrs, int defStyle) {super(context, attrs, defStyle);}

    /**
     * Must run before startPreview, because it sets m_previewHolder and registers this view for
     * surface callbacks. The view stays hidden until a preview starts.
     */
    public void init ()
    {
        m_previewHolder = getHolder();
        m_previewHolder.addCallback(this);
        m_previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        m_inPreview = false;
        m_cameraConfigured = false;
        m_lastRotation = 270;

        setVisibility(View.INVISIBLE);
    }

    public void setReturnFileConsumer(Consumer<byte[]> p_consumer)
    {
        m_returnFileConsumer = p_consumer;
    }

    public boolean getIsCameraAvailable()
    {
        m_cameraID = findFrontFacingCamera();
        return m_cameraID != -1;
    }

    /**
     * The result only reports whether a camera was opened. An IOException from setPreviewDisplay
     * is logged, and the method still returns true with m_camera held.
     */
    public boolean startPreview ()
    {
        if (m_cameraID > -1)
        {
            try
            {
                setVisibility(View.VISIBLE);
                m_camera = getCameraInstance(m_cameraID);
                if (m_camera == null)
                {
                    setVisibility(View.INVISIBLE);
                    return false;
                }
                m_camera.setPreviewDisplay(m_previewHolder);
                m_camera.startPreview();
                m_cameraConfigured = true;

                // The listener is built once and reused across previews. stopPreview only disables
                // it.
                if (orientationEventListener == null)
                {
                    orientationEventListener = new LocalOrientationEventListener(getContext())
                    {
                        @Override
                        public void onOrientationChanged (int p_orientation)
                        {
                            if (p_orientation == ORIENTATION_UNKNOWN) return;

                            // Sorts the angle into quadrants: under 45 or over 315 gives 0, 45 to
                            // 134 gives 90, 135 to 224 gives 180, 225 to 315 gives 270. For
                            // example, 100 gives 90 and 300 gives 270. A reading of 200 gives 180,
                            // which is dropped, so the previous rotation is kept.
                            int degrees = 270;
                            if (p_orientation >= 45 && p_orientation <= 315)
                            {
                                if (p_orientation < 135)
                                {
                                    degrees = 90;
                                }
                                else if (p_orientation < 225)
                                {
                                    degrees = 180;
                                }
                            }
                            else
                            {
                                degrees = 0;
                            }

                            if (degrees == 90 || degrees == 270)
                            {
                                handleOrientationChange(degrees);
                            }
                        }
                    };
                }
                orientationEventListener.enable();
            }
            catch(IOException e)
            {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
            }
        }
        return m_camera != null;
    }

    protected void handleOrientationChange (int p_rotation)
    {
        if (m_camera != null)
        {
            m_lastRotation = p_rotation;

            // Adds a quarter turn, so 90 becomes 180 and 270 becomes 0. For the model matched
            // below, these are replaced by 0 and 180.
            m_camera.setDisplayOrientation((p_rotation + 90) % 360);

            if (Build.MODEL.equals("Nexus 6"))
            {
                if (m_lastRotation == 90)
                {
                    m_camera.setDisplayOrientation(0);
                }
                else if (m_lastRotation == 270)
                {
                    m_camera.setDisplayOrientation(180);
                }
            }
        }
    }

    /**
     * Needs an open camera, and m_camera is null before startPreview or after stopPreview. Only
     * the JPEG callback is supplied.
     */
    public void takePicture ()
    {
        m_camera.takePicture(null, null, pictureCallback);
    }

    /**
     * Releases the camera and nulls it, so later calls are no-ops. This lets surfaceDestroyed
     * follow the picture callback's own stopPreview.
     */
    public void stopPreview ()
    {
        if (m_camera != null)
        {
            m_camera.stopPreview();
            m_camera.release();
            m_camera = null;
            setVisibility(View.INVISIBLE);
            if (orientationEventListener != null) orientationEventListener.disable();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) 
    {
    }

    /**
     * Restarts the preview against the new holder. The catch also absorbs the NullPointerException
     * raised when no camera is open.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) 
    {
        if (m_previewHolder.getSurface() == null) return;

        try 
        {
            m_camera.stopPreview();
            m_camera.setPreviewDisplay(holder);
            m_camera.startPreview();
        } 
        catch (Exception e) 
        {
            // ignore: no camera open, or tried to stop a non-existent preview
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        stopPreview();
    }

    private class LocalOrientationEventListener extends OrientationEventListener
    {
        public LocalOrientationEventListener(Context context) 
        {
            super(context);
        }

        @Override
        public void onOrientationChanged(int p_orientation)
        {

        }
    }

    /**
     * Returns null when Camera.open throws, for example when the camera is held elsewhere.
     * startPreview treats null as failure.
     */
    protected static Camera getCameraInstance(int p_index)
    {
        Camera c = null;
        try 
        {
            c = android.hardware.Camera.open(p_index);
        }
        catch (Exception e)
        {
            // Input camera is not available.
        }
        return c; // Returns the camera instance
    }

    /**
     * Returns the index of the first front-facing camera in enumeration order, or -1 if there is
     * none.
     */
    protected int findFrontFacingCamera ()
    {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                Log.d(TAG, "Camera found");
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Mirrors and compresses the captured picture and hands the JPEG bytes
     * to the return file consumer on the main thread
     */
    protected Camera.PictureCallback pictureCallback = new Camera.PictureCallback()
    {
        @Override
        public void onPictureTaken(final byte[] data, final Camera camera)
        {
            // Null data skips all processing, but stopPreview below still runs.
            if (data != null)
            {
                // Decoding, transforming and compressing run on a new thread rather than on the
                // thread that delivered the callback.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inTempStorage = new byte[16 * 1024];
                        opt.inJustDecodeBounds = true;
                        opt.inSampleSize = 3;
                        // Because inJustDecodeBounds is reset before decoding, a full bitmap is
                        // produced. Android rounds inSampleSize down to a power of two, so 3 acts
                        // as 2: a 4000x3000 JPEG decodes to 2000x1500.
                        opt.inJustDecodeBounds = false;
                        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
                        new WeakReference<>(bmp);

                        //flip image horizontally
                        Matrix matrix = new Matrix();
                        // Mirrors left to right. Adding the 180 degree rotation below turns the
                        // result into an upside-down flip instead.
                        matrix.preScale(-1, 1);

                        Log.d("CAMERA_ROTATION", "last rotation: " +m_lastRotation);
                        if (m_lastRotation == 90)
                        {
                            Log.d("CAMERA_ROTATION", "should rotate 180");
                            matrix.preRotate(180);
                        }

                        // Builds a transformed copy. Mirroring and a 180 degree rotation keep the
                        // width and height unchanged.
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);

                        bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);

                        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG quality 70 on a 0-100 scale. Closing a ByteArrayOutputStream has no
                        // effect on its contents.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);

                        try
                        {
                            stream.close();
                        }
                        catch (IOException e)
                        {
                            //unreachable
                        }

                        // The consumer is checked on the worker thread but invoked on the main
                        // looper. The bytes are copied out of the stream when the posted task
                        // runs.
                        if (m_returnFileConsumer != null)
                        {
                            (new Handler(Looper.getMainLooper())).post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    m_returnFileConsumer.accept(stream.toByteArray());
                                }
                            });
                        }
                    }
                }).start();
            }

            // Runs as soon as the worker starts, so the camera is released while the image is
            // still being processed from the already-received data array.
            stopPreview();
        }
    };
}
