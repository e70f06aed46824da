/*
 * Image view that loads pictures by URL through Universal Image Loader and can hold a
 * width-to-height ratio while measuring. The constructor reads the aspect ratio attribute, then
 * init builds one shared loader listener and one option builder. setURL and setImageLoaderURL
 * start asynchronous loads with those options, and the listener passes start, failure, cancel and
 * success on to the optional ICallback. Set the callback before the URL, because the listener is
 * attached only when a callback already exists.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenritec.anything.R;
import com.jalsator.data.Size;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UIImage extends AppCompatImageView {

	//--------------------------------------
	//  Overloaded Methods
	//--------------------------------------
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		//update the measure spec
		m_measuredSize.set(widthMeasureSpec, heightMeasureSpec);
		// The incoming specs are stored in the reusable m_measuredSize and handed to
		// AspectRatioMeasure.updateMeasureSpec with the ratio, the layout params and the total
		// horizontal and vertical padding. Whatever width and height specs the helper leaves in
		// that Size are the ones super measures with.
		AspectRatioMeasure.updateMeasureSpec(m_measuredSize, m_aspectRatio, getLayoutParams(), getPaddingLeft()+getPaddingRight(), getPaddingTop()+getPaddingBottom());

		//set the measure dimension
		super.onMeasure(m_measuredSize.width, m_measuredSize.height);
	}

	//--------------------------------------
	//  Public Methods
	//--------------------------------------

	public Bitmap getImageBitmap(String imagePath) {
		// Blocks the calling thread until the image is decoded. It uses a fresh build of the same
		// options as the displayed loads, and it neither changes this view nor fires the callback.
		return ImageLoader.getInstance().loadImageSync(imagePath, m_loaderOptions.build());
	}

	//--------------------------------------
	//  Nested Types
	//--------------------------------------

	public interface ICallback {
		public void onImageLoadStarted();
		public void onImageLoadFailed();
		public void onImageLoadSucceeded();
	}

	/**
	 * Empty defaults let a caller override only the events it cares about.
	 */
	public static abstract class Callback implements ICallback {
		public void onImageLoadStarted() {}
		public void onImageLoadFailed() {}
		public void onImageLoadSucceeded() {}
	}

	//--------------------------------------
	//  Initialization
	//--------------------------------------

	public UIImage(Context context) {
		this(context, null, 0);
	}
	public UIImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	@SuppressWarnings("ResourceType")
	public UIImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		//cache the attributes
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIImageAttrs, defStyle, 0);

		//initialize the measured size
		m_measuredSize = new Size();

		//set the default aspect ratio
		setAspectRatio(a.getFloat(R.styleable.UIImageAttrs_aspectRatio, 0));
		// The TypedArray is released once the ratio is read. A missing attribute gives 0, which
		// equals the field's initial value, so setAspectRatio makes no layout request.
		a.recycle();

		// init runs last, after the superclass is built, and creates the listener and the loader
		// options that every later load uses.
		init();
	}

	protected void init() {
		m_imageListener = new ImageLoadingListener() {
			public void onLoadingStarted(String url, View view) {
				if(m_callback != null) m_callback.onImageLoadStarted();
			}
			public void onLoadingFailed(String url, View view, FailReason failReason) {
				if(m_callback != null) m_callback.onImageLoadFailed();
			}
			public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
				if(m_callback != null) m_callback.onImageLoadSucceeded();
			}
			public void onLoadingCancelled(String url, View view) {
				// A cancelled load is reported through onImageLoadFailed, the same as an error.
				if(m_callback != null) m_callback.onImageLoadFailed();
			}
		};
		// One builder is kept and build() is called for each load, so later changes to
		// m_loaderOptions apply to the next load. The view is cleared before each load, images are
		// decoded with power-of-two subsampling, and results are cached in memory and on disk.
		m_loaderOptions = new DisplayImageOptions.Builder();
		m_loaderOptions.resetViewBeforeLoading(true);
		m_loaderOptions.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		m_loaderOptions.cacheInMemory(true);
		m_loaderOptions.cacheOnDisc(true);
	}

	//--------------------------------------
	//  Public Properties
	//--------------------------------------

	public float getAspectRatio() {
		return m_aspectRatio;
	}
	public void setAspectRatio(float value) {
		// Only a real change stores the value and requests a new layout, so onMeasure applies the
		// new ratio.
		if(value != m_aspectRatio) {
			m_aspectRatio = value;
			requestLayout();
		}
	}

	public void callback(ICallback value) {
		m_callback = value;
	}

	public void error(int value) {
		m_errorResource = value;
	}

	public void placeholder(int value) {
		m_placeholderResource = value;
	}

	public String getURL() {
		return m_URL;
	}
	public void setURL(String value) {
		// Returns early when the identical String object is passed again, so a repeated call does
		// not restart the load.
		if(value == m_URL) return;
		m_URL = value;

		// The listener variant is chosen only if a callback is set at this moment. A callback
		// assigned after this call gets no events for this load.
		if(m_callback != null) ImageLoader.getInstance().displayImage(value, this, m_loaderOptions.build(), m_imageListener);
		else ImageLoader.getInstance().displayImage(value, this, m_loaderOptions.build());
	}

	/**
	 * Unlike setURL, this always starts a load, even when the URL is unchanged.
	 */
	public void setImageLoaderURL(String value) {
		m_URL = value;

		if(m_callback != null) ImageLoader.getInstance().displayImage(value, this, m_loaderOptions.build(), m_imageListener);
		else ImageLoader.getInstance().displayImage(value, this, m_loaderOptions.build());
	}

	/**
	 * Detaches this view from its parent, if there is one; the parent is cast to ViewGroup.
	 */
	public void remove() {
		if(getParent() != null) {
			((ViewGroup)getParent()).removeView(this);
		}
	}

	//--------------------------------------
	//  Private Properties
	//--------------------------------------

	protected float m_aspectRatio;

	protected String m_URL;

	/**
	 * Read each time a listener event fires, so replacing or clearing it during a load takes
	 * effect at once.
	 */
	protected ICallback m_callback;

	protected DisplayImageOptions.Builder m_loaderOptions;

	protected ImageLoadingListener m_imageListener;

	protected int m_errorResource;

	protected int m_placeholderResource;

	protected Size m_measuredSize;
}
