package com.garvevo.mobilesdk.publisher.view.internal;

import android.view.ViewGroup;

import com.garvevo.mobilesdk.publisher.bridge.js.JavaScriptLibrary;
import com.garvevo.mobilesdk.publisher.deviceinfo.DeviceInformationProvider;
import com.garvevo.mobilesdk.publisher.log.SDKLogger;
import com.garvevo.mobilesdk.publisher.model.internal.AdType;
import com.garvevo.mobilesdk.publisher.model.internal.ResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeBehavior;
import com.garvevo.mobilesdk.publisher.view.BannerResizeProperties;
import com.garvevo.mobilesdk.publisher.view.BannerResizeType;

/**
 * @highlevel Manages the resize procedure
 */
public class ResizeStrategy {

    private final static SDKLogger LOGGER = SDKLogger.getInstance(ResizeStrategy.class);
    // Indicates whether a resize is already in progress or not
    private boolean isResized = false;
    private RichMediaView richMediaView;
    private InlineResizer inlineResizer;
    private OverlayResizer overlayResizer;

    public ResizeStrategy(RichMediaView richMediaViewBanner) {
        this.richMediaView = richMediaViewBanner;
    }

    /**
     * Closes a current resized banner
     * @return the {@link ViewGroup.LayoutParams} of the banner after the resize is closed
     */
    public ViewGroup.LayoutParams closeResize() {
        ViewGroup.LayoutParams initialLayoutParams = null;
        if (overlayResizer != null) {
            initialLayoutParams = overlayResizer.closeResize();
        } else if (inlineResizer != null) {
            initialLayoutParams = inlineResizer.closeResize();
        }
        isResized = false;
        return initialLayoutParams;
    }

    /**
     * Performs a resize operation
     * @param adType      the type of ad for which the resize operation is performing
     * @param resizePropertiesFromJS the resize properties, received from the creative
     */
    public void resize(AdType adType, ResizeProperties resizePropertiesFromJS) {
        try {
            BannerResizeProperties resizePropertiesForInline = null;
            switch (adType) {
                case GARVEVO_SIMPLE:
                    if (inlineResizer == null) {
                        inlineResizer = new InlineResizer(richMediaView);
                    }
                    inlineResizer.setResizeProperties(resizePropertiesFromJS);
                    // Parse and get the resize properties ( current position, possible offsets, resize type)
                    resizePropertiesForInline =  inlineResizer.getResizePosition(false);
                    break;
                case ORMMA:
                    if (inlineResizer == null) {
                        inlineResizer = new InlineResizer(richMediaView);
                    }
                    inlineResizer.setResizeProperties(resizePropertiesFromJS);
                    // Parse and get the resize properties ( current position, possible offsets, resize type)
                    resizePropertiesForInline =  inlineResizer.getResizePosition(true);
                    break;
                case MRAID:
                    if (!isResized || overlayResizer == null) {
                        overlayResizer = new OverlayResizer(richMediaView);
                    }
                    overlayResizer.setResizeProperties(resizePropertiesFromJS);
                    resizePropertiesForInline =  overlayResizer.getResizePosition(true);
                    break;
                default:
                    LOGGER.d("Resize is not supported for " + adType.name() + " types.");
                    break;
            }


            // After parsing the resize properties notifies the user and get this result properties from him.
            BannerResizeProperties outResizeProperties = richMediaView.notifyWillResize(resizePropertiesForInline);
            BannerResizeBehavior resultProperties = new BannerResizeBehavior(outResizeProperties);

            // If user pass just properties, this also allows him to override only the resize type
            if (resultProperties.getResizeType() == null) {
                resultProperties.setResizeType(resizePropertiesForInline.getResizeType());
            }

            if (resultProperties.getResizeType().equals(BannerResizeType.INLINE)) {

                if (inlineResizer == null) {
                    inlineResizer = new InlineResizer(richMediaView);
                }

                inlineResizer.setResizeProperties(convertResizeProperties(resizePropertiesForInline.getResizeType(),
                        resultProperties, resizePropertiesFromJS));
                overlayResizer = null;
                inlineResizer.resize();

            } else {
                if (!isResized || overlayResizer == null) {
                    overlayResizer = new OverlayResizer(richMediaView);
                }

                overlayResizer.setResizeProperties(convertResizeProperties(resizePropertiesForInline.getResizeType(),
                        resultProperties, resizePropertiesFromJS));

                overlayResizer.getResizePosition(true);
                inlineResizer = null;
                overlayResizer.resize();
            }
            isResized = true;
        } catch (Exception e) {
            if (isResized) {
                closeResize();
            }
            LOGGER.w("Failed to resize.", e);
            richMediaView.injectJavaScriptIntoWebView(JavaScriptLibrary.getFireErrorEventJS(e.getMessage(), "resize"));
        }
    }

    /**
     * Indicates whether the {@link RichMediaView} has a resized view or it is in it normal state
     * Various ResizeStrategy and Resizers manipulate only this view not the original one,
     * because of this we should use this method to determine which one of the two views we should restore
     *
     * @return true if the {@link ResizeStrategy} has performed a Resize Operation
     */
    public boolean isBannerResized() {
        return isResized;
    }

    /*
     * In case the developer changed the type of resize,
     * convert the resize properties form parsed should fit the new resize needs.
     * We can be user defined resize properties from parsed ones (ones passed from the creative parser).
     */
    private ResizeProperties convertResizeProperties(BannerResizeType currentResizeType,
                                                     BannerResizeBehavior preferredBannerProperties,
                                                     ResizeProperties resizePropertiesFromJS) {
        ResizeProperties result;
        BannerResizeType preferredResizeType = preferredBannerProperties.getResizeType();
        long animationDuration = preferredBannerProperties.getAnimationDuration();
        DeviceInformationProvider informationProvider = new DeviceInformationProvider(richMediaView.getContext());
        float density = informationProvider.getScreenDensity();
        if (currentResizeType.equals(BannerResizeType.INLINE) && preferredResizeType.equals(BannerResizeType.OVERLAY)) {
            result = new ResizeProperties();
            // Make sure that the banner is outside of the screen, so the custom close button only will be shown,
            // only if the user defined to do so.
            result.setOffsetX(-99999);
            result.setOffsetY(-99999);

            // since this are new created resize properties the dimensions have to be in pixels,
            // convert them to dip and leave the density to be multiplied at the resize time.
            result.setWidth((int) (resizePropertiesFromJS.getWidth() / density));
            result.setHeight((int) (resizePropertiesFromJS.getHeight() / density));
            // Clicking on the custom close button will trigger a overlay close
            result.setCustomClosePosition(ResizeProperties.ClosePosition.TOP_RIGHT);
            result.setAnimationDuration(animationDuration);
            result.setAllowOffscrean(false);
            return result;
        }

        if (currentResizeType.equals(BannerResizeType.OVERLAY) && preferredResizeType.equals(BannerResizeType.INLINE)) {
            result = new ResizeProperties();
            result.setWidth((int) (resizePropertiesFromJS.getWidth() * density));
            result.setHeight((int) (resizePropertiesFromJS.getHeight() * density));
            result.setCustomClosePosition(resizePropertiesFromJS.getCustomClosePosition());
            result.setAnimationDuration(animationDuration);
            return result;
        }


        resizePropertiesFromJS.setAnimationDuration(animationDuration);
        return resizePropertiesFromJS;
    }

    public Resizable getResizedView() {
        if (inlineResizer != null) {
            return inlineResizer;
        }

        if (overlayResizer != null) {
            return overlayResizer;
        }
        return null;
    }

}
