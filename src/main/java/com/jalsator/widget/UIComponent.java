package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenritec.anything.R;
import com.jalsator.app.BaseApplication;
import com.jalsator.data.Size;
import com.jalsator.utils.ViewUtil;

/**
 * Base component.  All views should extend this class.  All views should be aspect ratio aware.
 */
public class UIComponent extends FrameLayout {
	
	//--------------------------------------
	//	PROTECTED VARIABLES
	//--------------------------------------
	
    /** Holds the context data for this {@link UIComponent}. */
    protected Object m_contextData;

	/** The aspect ratio used within the {@link android.view.View#onMeasure(int, int)} override. */
	protected float m_aspectRatio;

    /** The last recorded measured {@link Size} of the {@link android.view.View}. */
    protected Size m_measuredSize;

    /** Reference to the systems {@link LayoutInflater} instance. */
    protected LayoutInflater m_inflater;

    /** Determines if this view is currently attached to a window. */
    protected boolean m_attachedToWindow;

    /** Reference to the content view. */
    protected View m_uiContentView;

	//--------------------------------------
	//	CONSTRUCTOR
	//--------------------------------------

    public UIComponent(Context p_context, Object p_data) {
        // This path reads no attributes, so the aspect ratio stays 0 and no id is generated.
        // Unlike the attribute constructor, it runs init even in edit mode.
        super(p_context);

        this.m_contextData = p_data;

        this.m_measuredSize = new Size();

        this.init();
    }
	
	public UIComponent(Context p_context) {
		this(p_context, null, 0);
	}

	public UIComponent(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}

	public UIComponent(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);

        TypedArray styledAttributes = p_context.obtainStyledAttributes(p_attrs, R.styleable.UIComponentAttrs, p_defStyle, 0);

        this.m_measuredSize = new Size();

        this.setAspectRatio(styledAttributes.getFloat(R.styleable.UIComponentAttrs_aspectRatio, 0));
        styledAttributes.recycle();

        if (!this.isInEditMode()) {
            // An id is generated only for views built in code with no attributes or style;
            // inflated views keep the id from XML.
            if (p_attrs == null && p_defStyle == 0) {
                this.setId(ViewUtil.generateViewId());
            }

            // init is skipped in edit mode because it casts the application context to
            // BaseApplication.
            this.init();
        }
	}
	
	//--------------------------------------
	//	GETTERS / SETTERS
	//--------------------------------------
	
	public float getAspectRatio() {
		return this.m_aspectRatio;
	}
	
	/**
	 * The layout is requested only on an actual change.
	 */
	public void setAspectRatio(float p_value) {
		if (p_value != this.m_aspectRatio) {
			this.m_aspectRatio = p_value;
		
			this.requestLayout();
		}
	}
	
	//--------------------------------------
	//	PUBLIC METHODS
	//--------------------------------------
	
	public void addTo(ViewGroup p_parent) {
		this.remove();
		
		p_parent.addView(this);
	}

    /**
     * Adds the given {@link View} to this layout; override is used to remove the child from it's existing parent.
     * @param p_view The {@link View} to add.
     * @see android.view.ViewGroup#addView(android.view.View)
     */
    @Override
    public void addView(View p_view) {
        // Only this single-argument overload detaches the child from its previous parent first;
        // the other addView overloads do not.
        if (p_view.getParent() != null) {
            ((ViewGroup)p_view.getParent()).removeView(p_view);
        }

        super.addView(p_view);
    }

    /**
     * Removes this {@link View} from it's parent.
     * @return Reference to this {@link View}.
     */
    public UIComponent remove() {
        if (this.getParent() != null) {
            ((ViewGroup)this.getParent()).removeView(this);
        }

        return this;
    }

    /**
     * Removes a child from this layout.
     * @param p_view The child to remove.
     * @see android.view.ViewGroup#removeView(android.view.View)
     */
    @Override
    public void removeView(View p_view) {
        // Views that are not direct children are ignored, so removing a foreign view does nothing.
        if (p_view.getParent() == this) {
            super.removeView(p_view);
        }
    }

    //--------------------------------------
	//	PROTECTED METHODS
	//--------------------------------------

    protected void init() {
        ((BaseApplication)getContext().getApplicationContext()).setupDependencies(this);

        this.m_inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	protected void setContentView(int p_resourceID) {
        m_inflater.inflate(p_resourceID, this, true);
        // With attachToRoot true, the inflated root is appended last. If the layout root is a
        // merge tag, this is the last merged child.
        this.m_uiContentView = this.getChildAt(this.getChildCount() - 1);
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.m_attachedToWindow = true;
    }

    protected void onContentViewInflated() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        this.m_attachedToWindow = false;
    }

    protected void onShownChanged(boolean p_value) {


    }

	@Override
	protected void onMeasure(int p_widthSpec, int p_heightSpec) {
        // m_measuredSize is reused as a scratch pair of measure specs. It is filled with the
        // incoming specs, possibly rewritten by AspectRatioMeasure, and then passed to super.
        this.m_measuredSize.set(p_widthSpec, p_heightSpec);

		AspectRatioMeasure.updateMeasureSpec(
                this.m_measuredSize,
                this.m_aspectRatio,
                this.getLayoutParams(),
                this.getPaddingLeft() + this.getPaddingRight(),
                this.getPaddingTop() + this.getPaddingBottom()
        );

		super.onMeasure(this.m_measuredSize.width, this.m_measuredSize.height);
	}
}
