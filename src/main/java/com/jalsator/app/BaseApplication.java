package com.jalsator.app;

import android.support.multidex.MultiDexApplication;

import com.google.inject.Injector;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Base Application which contains common version of onCreate functionality.
 */
public class BaseApplication extends MultiDexApplication
{

	/**
	 * Current injector which can inject dependencies for CDI using Google Guice
	 */
	protected Injector m_injector;

	/**
	 * Injects dependencies into p_value if an injector is configured
	 */
	public void setupDependencies(Object p_value)
	{
		if (m_injector != null)
		{
			m_injector.injectMembers(p_value);
		}
	}

	/**
	 * Protected method should return a configured injector
	 *
	 * @return Injector
	 */
	protected Injector getInjector()
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Setup Image loader plugin
		DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true).build();

		// Now configure image loader for app.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).defaultDisplayImageOptions(options).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);

		m_injector = getInjector();

		setupDependencies(this);
	}
}
