/*
 * Turns a parsed script description into an XFramePanel that holds XComponent objects with
 * animators attached. The constructor fixes the scene size in pixels from the display and the
 * script's design width. It also resolves the context whose resources supply every bitmap.
 * buildPanel is the public entry point: it decodes the background and foreground, then walks the
 * image list and hands each entry to initComponent or initFrameComponent. Those methods convert
 * design coordinates to pixels and build animator sets recursively from behavior beans. A HashMap
 * created per build shares decoded bitmaps by resource name and is cleared when the build ends.
 */
package a.dongfang.weather.function.background.module;

import a.dongfang.weather.function.background.bean.AlphaBehaviorBean;
import a.dongfang.weather.function.background.bean.BackgroundBean;
import a.dongfang.weather.function.background.bean.BehaviorBean;
import a.dongfang.weather.function.background.bean.CycleBehaviorBean;
import a.dongfang.weather.function.background.bean.ForegroundBean;
import a.dongfang.weather.function.background.bean.FrameBehaviorBean;
import a.dongfang.weather.function.background.bean.ImageBean;
import a.dongfang.weather.function.background.bean.ImageFrameBean;
import a.dongfang.weather.function.background.bean.RotateBehaviorBean;
import a.dongfang.weather.function.background.bean.ScaleBehaviorBean;
import a.dongfang.weather.function.background.bean.ScriptBean;
import a.dongfang.weather.function.background.bean.SetBehaviorBean;
import a.dongfang.weather.function.background.bean.TranslateBehaviorBean;
import a.dongfang.weather.mars.XALinear;
import a.dongfang.weather.mars.XAlpha;
import a.dongfang.weather.mars.XAnimator;
import a.dongfang.weather.mars.XAnimatorSet;
import a.dongfang.weather.mars.XComponent;
import a.dongfang.weather.mars.XCycle;
import a.dongfang.weather.mars.XFrameComponent;
import a.dongfang.weather.mars.XFramePanel;
import a.dongfang.weather.mars.XFrames;
import a.dongfang.weather.mars.XImageComponent;
import a.dongfang.weather.mars.XRotate;
import a.dongfang.weather.mars.XScale;
import a.dongfang.weather.mars.XSensorComponent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.util.HashMap;

public class BeanToComponents {

	public static final String LOG_TAG = "BeanToComponents";
	///<br> 状态栏高度
	public static final int STATUS_BAR_HEIGHT = 38;
	/**
	 * Source of every bean read here; it is set once in the constructor and read again by
	 * buildPanel and the frame loader.
	 */
	public ScriptBean mScriptBean;
	public Context mContext;
	/**
	 * Context whose resources are searched for bitmaps; it equals mContext unless
	 * createSkinContext obtains a context for another package.
	 */
	public Context mSkinContext;
	public float mDensity;
	/**
	 * Design-space width used as the divisor for every horizontal conversion; the 480 initializer
	 * is always overwritten in the constructor by the description bean's scene width.
	 */
	public float mDefaultSceneWidth = 480;
	/**
	 * Vertical design coordinates are always normalized against 800, whatever the script declares;
	 * the width constant only appears as the divisor for mSceneWidth.
	 */
	public static final float STANDARD_SCENE_WIDTH = 480;
	public static final float STANDARD_SCENE_HEIGHT = 800;

	/**
	 * Reference density for converting a bitmap's pixel size into design units: pixels / device
	 * density * 1.5, so a 300 px bitmap on a 3.0 density screen counts as 150 design units.
	 */
	public static final float DENSITY = 1.5f;

	/**
	 * Scene size in pixels; the width is scaled by the script's design width and the height is the
	 * raw longer display side.
	 */
	public int mSceneWidth;
	public int mSceneHeight;
	/**
	 * widthPixels goes into the parameter named height and heightPixels into width; the other
	 * constructor only compares the two, so its result does not depend on that order.
	 */
	public BeanToComponents(Context context, ScriptBean scriptBean, boolean isLandscape) {
		this(context, scriptBean,
				context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels, isLandscape);
	}

	public BeanToComponents(Context context, ScriptBean scriptBean, int height, int width, boolean isLandscape) {
		mScriptBean = scriptBean;
		mContext = context;
		mDefaultSceneWidth = mScriptBean.getDescriptionBean().getSceneWidth();
		mDensity = context.getResources().getDisplayMetrics().density;
		// The shorter side is always the basis for scene width and the longer side becomes scene
		// height, whatever the orientation. Example: 1080x1920 with a design width of 720 gives
		// mSceneWidth = 720 / 480 * 1080 = 1620 and mSceneHeight = 1920.
		if (height < width) {
			mSceneWidth = (int) (mDefaultSceneWidth / STANDARD_SCENE_WIDTH * height);
			mSceneHeight = width;
		} else {
			mSceneWidth = (int) (mDefaultSceneWidth / STANDARD_SCENE_WIDTH * width);
			mSceneHeight = height;
		}
		
		// Runs after the scene fields are set; getThemePackageName must be non-null because equals
		// is called on it.
		createSkinContext(context, mScriptBean.getThemePackageName());
	}
	
	/**
	 * When the theme package differs from the caller's package, a context for it is created with
	 * its code included and security checks ignored. If the package is not found, the stack trace
	 * is printed and mSkinContext stays the passed context.
	 */
	private void createSkinContext(Context context, String themePackage) {
		mSkinContext = context;
		if (!themePackage.equals(context.getPackageName())) {
			try {
				mSkinContext = context.createPackageContext(themePackage,
						Context.CONTEXT_IGNORE_SECURITY
								| Context.CONTEXT_INCLUDE_CODE);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scales a design x to pixels by realPos / mDefaultSceneWidth * mSceneWidth. Anchors 1, 2 and
	 * unknown values align the left edge. Anchors 3 and 4 scale the right edge and subtract the
	 * pixel width, plus 1. Anchor 5 centers. Example for anchor 3 with design width 480, scene
	 * 1080, realPos 100, realWidth 80, dstWidth 180: 180 / 480 * 1080 = 405, minus 180 plus 1 =
	 * 226.
	 */
	private int getDstPosX(float realPos, float dstWidth, float realWidth, int anchor) {
		int result;
		switch (anchor) {
		case 1:
			result = (int) (realPos / mDefaultSceneWidth * mSceneWidth);
			break;
		case 2:
			result = (int) (realPos / mDefaultSceneWidth * mSceneWidth);
			break;
		case 3:
			result = (int) ((realPos + realWidth) / mDefaultSceneWidth * mSceneWidth - dstWidth) + 1;
			break;
		case 4:
			result = (int) ((realWidth + realPos) / mDefaultSceneWidth * mSceneWidth - dstWidth) + 1;
			break;
		case 5:
			// 水平居中
			result = (int) ((realPos + realWidth * 0.5f) / mDefaultSceneWidth * mSceneWidth - dstWidth * 0.5f);
			break;
		default:
			result = (int) (realPos / mDefaultSceneWidth * mSceneWidth);
			break;
		}
		return result;
	}

	/**
	 * Anchors 1, 3 and unknown values place the top edge against 800 and (mSceneHeight - hole).
	 * Anchors 2 and 4 place the bottom edge: realPos is first remapped into the 800 -
	 * statusBarHeight band, the design height is added, and getDstAnchor scales the result.
	 * Example for anchor 2 with realPos 400, status bar 38, realHeight 100, mSceneHeight 1920,
	 * dstHeight 240: 381 + 100 = 481, then 1920 * 481 / 762 ≈ 1211.97, minus 240 gives 971, plus 1
	 * = 972.
	 */
	private int getDstPosY(float realPos, float dstHeight, float realHeight,
			int anchor, float statusBarHeight, float hole) {
		int result;
		float anchorPos;
		switch (anchor) {
		case 1:
			result = (int) (anchorPos = realPos / STANDARD_SCENE_HEIGHT
					* (mSceneHeight - hole));
			break;
		case 2:
			anchorPos = realPos / STANDARD_SCENE_HEIGHT * (STANDARD_SCENE_HEIGHT - statusBarHeight) + realHeight;
			anchorPos = getDstAnchor(anchorPos,
					STANDARD_SCENE_HEIGHT, mSceneHeight, statusBarHeight, hole);
			result = (int) (anchorPos - dstHeight) + 1;
			break;
		case 3:
			anchorPos =  realPos/ STANDARD_SCENE_HEIGHT
					* (mSceneHeight - hole);
			result = (int) anchorPos;
			break;
		case 4:
			anchorPos = realPos / STANDARD_SCENE_HEIGHT * (STANDARD_SCENE_HEIGHT - statusBarHeight) + realHeight;
			anchorPos = getDstAnchor(anchorPos,
					STANDARD_SCENE_HEIGHT, mSceneHeight, statusBarHeight, hole);
			result = (int) (anchorPos - dstHeight) + 1;
			break;
		case 5:
			// 垂直居中
			anchorPos = realPos / STANDARD_SCENE_HEIGHT * (STANDARD_SCENE_HEIGHT - statusBarHeight) + realHeight * 0.5f;
			anchorPos = getDstAnchor(anchorPos,
					STANDARD_SCENE_HEIGHT, mSceneHeight, statusBarHeight, hole);
			result = (int) (anchorPos - dstHeight * 0.5f);
			break;

		default:
			anchorPos = realPos / STANDARD_SCENE_HEIGHT
					* (mSceneHeight - hole);
			result = (int) anchorPos;
			break;
		}

		return result;
	}

	/**
	 * Type 1 is an absolute scale; any other type multiplies by defaultScale. Every caller here
	 * passes 1.0, so for example 0.5 stays 0.5.
	 */
	private float getRealScale(float scale, int type, float defaultScale) {
		float result;
		if (type == 1) {
			result = scale;
		} else {
			result = scale * defaultScale;
		}
		return result;
	}

	/**
	 * Linear map from a band of (realScreenHeight - realHoleSize) onto (dstScreenHeight -
	 * dstHoleSize). getDstPosY passes the status bar height as the source hole and its hole
	 * argument as the target hole.
	 */
	private float getDstAnchor(float value, float realScreenHeight,
			float dstScreenHeight, float realHoleSize, float dstHoleSize) {
		return (dstScreenHeight - dstHoleSize) * value
				/ (realScreenHeight - realHoleSize);
	}
	
	/**
	 * Anchor 0 treats the pivot as a design coordinate, for example 240 / 480 * (1080 - 0) = 540.
	 * Any other anchor treats it as a fraction of the component size added to its start, for
	 * example 0.5 * 200 + 100 = 200.
	 */
	private int getRealPivotPos(int xy, float pivot, int anchor, int wh, float realScreenScope, float dstScreenScope, float hole) {
		return (int) (anchor == 0 ? (pivot / realScreenScope) * (dstScreenScope - hole) : pivot * wh + xy);
	}
	
	/**
	 * Type 1 means a design coordinate converted by getDstPosX. Other types are fractions of the
	 * sceneWidth argument, for example 0.25 * 720 = 180. The component builders pass the panel's
	 * background width here, not mSceneWidth.
	 */
	private int getRealPositionX(float x, int positionType, float sceneWidth, int anchor, float width, float dpWidth) {
		if (positionType == 1) {
			return getDstPosX(x, width, dpWidth, anchor);
		}
		return (int) (x * sceneWidth);
	}
	
	/**
	 * The vertical counterpart of getRealPositionX; design coordinates use STATUS_BAR_HEIGHT as
	 * the band offset and no hole.
	 */
	private int getRealPositionY(float y, int positionType, float sceneHeight, int anchor, float height, float dpHeight) {
		if (positionType == 1) {
			return getDstPosY(y, height, dpHeight, anchor, STATUS_BAR_HEIGHT, 0);
		}
		return (int) (y * sceneHeight);
	}

	///<br>获取资源中的bitmap
	private Bitmap getResBitmap(Resources resources, String bitmapName, String pkgName) {
		// Resolves the name as a drawable first and then as a mipmap in pkgName. It returns null
		// for a null name, an unknown resource, a failed decode or an OutOfMemoryError.
		Bitmap bitmap = null;
		if (bitmapName != null) {
			int resId = resources
					.getIdentifier(bitmapName, "drawable", pkgName);
			if (resId == 0) {
				resId = resources.getIdentifier(bitmapName, "mipmap", pkgName);
			}
			if (resId != 0) {
				BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				// A bounds-only decode allocates no pixels; it only fills outMimeType, which
				// chooses the pixel config for the real decode.
				boundsOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(resources, resId, boundsOptions);
				// JPEG 与 BMP 以 ALPHA_8 解码，其余以 ARGB_8888 解码
				BitmapFactory.Options options = new BitmapFactory.Options();
				if (!"image/jpeg".equalsIgnoreCase(boundsOptions.outMimeType)
						&& !"image/bmp".equalsIgnoreCase(boundsOptions.outMimeType)) {
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				} else {
					options.inPreferredConfig = Bitmap.Config.ALPHA_8;
				}
				try {
					bitmap = BitmapFactory.decodeResource(resources, resId, options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
			}
		}
		return bitmap;
	}

	///<br>获取一个缩放的bitmap
	private Bitmap getScaledBitmap(Resources resources, String bitmapName, String pkgName, int width, int height) {
		// Same lookup and decode as getResBitmap, then resized to exactly width by height. If
		// resizing runs out of memory, the unscaled decoded bitmap is returned instead.
		Bitmap bitmap = null;
		if (bitmapName != null) {
			int resId = resources
					.getIdentifier(bitmapName, "drawable", pkgName);
			if (resId == 0) {
				resId = resources.getIdentifier(bitmapName, "mipmap", pkgName);
			}
			if (resId != 0) {
				BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				boundsOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(resources, resId, boundsOptions);
				// JPEG 与 BMP 以 ALPHA_8 解码，其余以 ARGB_8888 解码
				BitmapFactory.Options options = new BitmapFactory.Options();
				if (!"image/jpeg".equalsIgnoreCase(boundsOptions.outMimeType)
						&& !"image/bmp".equalsIgnoreCase(boundsOptions.outMimeType)) {
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				} else {
					options.inPreferredConfig = Bitmap.Config.ALPHA_8;
				}
				try {
					bitmap = BitmapFactory.decodeResource(resources, resId , options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}
				// Resizing is skipped when the decoded size already matches; createScaledBitmap is
				// called with filtering enabled.
				if (bitmap != null && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
					try {
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}
				}
			}
		}
		return bitmap;
	}

	///<br>静态图片初始化
	private XComponent initComponent(ImageBean imageBean, Resources resources,
			String pkgName, int panelWidth, int panelHeight, HashMap<String, Bitmap> buffer) {
		// Builds a static image component. It returns null when the bean or its src is null or no
		// bitmap can be obtained. Otherwise it sets position, initial alpha, rotation, scaleX,
		// pivots and paint flags, then attaches the bean's behavior set.
		XComponent factory = null;
		if (imageBean == null) {
			return null;
		}
		String src = imageBean.getSrc();
		int dstWidth = imageBean.getWidth();
		int dstHeight = imageBean.getHeight();
		float realWidth = 0;
		float realHeight = 0;
		// An explicit size is in design units: width is scaled by the script width and height
		// against 800. Example: 240x100 with design width 480 and a 1080x1920 scene becomes
		// 540x240. realWidth and realHeight keep the design values for later anchor math.
		if (dstWidth > 0 && dstHeight > 0) {
			realWidth = dstWidth;
			realHeight = dstHeight;
			dstWidth = (int) (realWidth / mDefaultSceneWidth * mSceneWidth);
			dstHeight = (int) (realHeight / STANDARD_SCENE_HEIGHT * mSceneHeight);
		}
		if (src == null) {
			return null;
		}

		// The cache is keyed only by src, so a bitmap decoded for an earlier entry is reused as
		// is, at whatever size that entry asked for.
		Bitmap src0 = buffer.get(src);
		if (src0 == null) {
			if (dstWidth > 0 && dstHeight > 0) {

				src0 = getScaledBitmap(resources, src, pkgName,
						dstWidth, dstHeight);
			} else {

				src0 = getResBitmap(resources, src, pkgName);
			}

			if (src0 != null) {
				buffer.put(src, src0);
			}
		}

		if (src0 == null && (imageBean.getWidth() == 0 || imageBean.getHeight() == 0)) {
			return null;
		}
		
		if (src0 != null) {
			// Without an explicit size, the bitmap's pixel size is used and its design size is
			// derived through the density ratio, for example 300x150 px at density 3.0 gives
			// 150x75.
			if (dstWidth <= 0 || dstHeight <= 0) {
				dstWidth = src0.getWidth();
				dstHeight = src0.getHeight();
				realHeight = dstHeight / mDensity * DENSITY;
				realWidth = dstWidth / mDensity * DENSITY;
			}
			int anchor = imageBean.getAnchor();
			// Fractional positions are relative to the panel size passed in from buildPanel, which
			// is the background bitmap's size.
			int startX = getRealPositionX(imageBean.getX(), imageBean.getmXType(), panelWidth, anchor, dstWidth, realWidth);
			int startY = getRealPositionY(imageBean.getY(), imageBean.getmYType(), panelHeight, anchor, dstHeight, realHeight);
			factory = new XImageComponent(mContext, startX, startY,
					dstWidth, dstHeight, src0, mSceneWidth, mSceneHeight);
			float alpha = imageBean.getInitAlpha();
			factory.setAlpha(alpha);
			int rotate = imageBean.getInitRotate();
			factory.setRotate(rotate);

			int rotateXType = imageBean.getInitRotatePivotXType();
			int rotateYType = imageBean.getInitRotatePivotYType();
			float rotateX = imageBean.getInitRotatePivotX();
			float rotateY = imageBean.getInitRotatePivotY();

			// Pivots are computed after construction because the relative form needs the
			// component's width and height.
			factory.setRotatePivotX(getRealPivotPos(startX, rotateX, rotateXType, factory.getWidth(), mDefaultSceneWidth, mSceneWidth, 0));
			factory.setRotatePivotY(getRealPivotPos(startY, rotateY, rotateYType, factory.getHeight(), STANDARD_SCENE_HEIGHT, mSceneHeight, 0));
			
			float scaleX = imageBean.getInitScaleX();
			factory.setScaleX(scaleX);

			int scaleXType = imageBean.getInitScalePivotXType();
			int scaleYType = imageBean.getInitScalePivotYType();
			float scaleX2 = imageBean.getInitScalePivotX();
			float scaleY = imageBean.getInitScalePivotY();
			factory.setScalePivotX(getRealPivotPos(startX, scaleX2, scaleXType, factory.getWidth(), mDefaultSceneWidth, mSceneWidth, 0));
			factory.setScalePivotY(getRealPivotPos(startY, scaleY, scaleYType, factory.getHeight(), STANDARD_SCENE_HEIGHT, mSceneHeight, 0));
			
			factory.setPaintFlags(imageBean.getAntialias());

			SetBehaviorBean setBehaviorBean = imageBean.getSetBehaviorBean();
			// Pixel size, start position and design size are passed down so that translate, scale
			// and rotate animators convert coordinates the same way as the placement above.
			XAnimatorSet initMotion = initMotion(setBehaviorBean,
					factory.getWidth(), factory.getHeight(), panelWidth, panelHeight, startX, startY, buffer, 
					realWidth, realHeight);
			if (initMotion != null) {
				factory.setXAnimator(initMotion);
			}
		} else {
			return null;
		}
		return factory;
	}

	///<br>帧动画初始化
	private XComponent initFrameComponent(ImageFrameBean imageBean,
			Resources resources, String pkgName, int panelWidth, int panelHeight, HashMap<String, Bitmap> buffer) {
		// Builds a frame component. Its bitmap is always decoded at natural size and cached; only
		// the component's size is scaled, using the same explicit-or-natural size rule as
		// initComponent.
		XComponent factory = null;
		if (imageBean == null) {
			return null;
		}

		String src = imageBean.getSrc();
		if (src == null) {
			return null;
		}

		float realWidth = 0;
		float realHeight = 0;

		Bitmap src0 = buffer.get(src);
		if (src0 == null) {

			src0 = getResBitmap(resources, src, pkgName);
			if (src0 != null) {
				buffer.put(src, src0);
			}
		}
		if (src0 != null) {
			int dstWidth = imageBean.getWidth();
			int dstHeight = imageBean.getHeight();
			if (dstWidth > 0 && dstHeight > 0) {
				realWidth = dstWidth;
				realHeight = dstHeight;
				dstWidth = (int) (realWidth / mDefaultSceneWidth * mSceneWidth);
				dstHeight = (int) (realHeight / STANDARD_SCENE_HEIGHT * mSceneHeight);
			} else {
				dstWidth = src0.getWidth();
				dstHeight = src0.getHeight();
				realHeight = dstHeight / mDensity * DENSITY;
				realWidth = dstWidth / mDensity * DENSITY;
			}
			int anchor = imageBean.getAnchor();
			int startX = getRealPositionX(imageBean.getX(), imageBean.getmXType(), panelWidth, anchor, dstWidth, realWidth);
			int startY = getRealPositionY(imageBean.getY(), imageBean.getmYType(), panelHeight, anchor, dstHeight, realHeight);

			factory = new XFrameComponent(mContext, startX, startY,
					dstWidth, dstHeight, src0, mSceneWidth, mSceneHeight);

			SetBehaviorBean setBehaviorBean = imageBean.getSetBehaviorBean();
			// Only the first entry of the bean's behavior set is used, and the cast requires it to
			// be a set behavior. Its cycle behaviors are wrapped in an outer set, which is
			// attached only when the cycle overload returns a set.
			XAnimatorSet initMotion = new XAnimatorSet(1);

			SetBehaviorBean initMotion2 = (SetBehaviorBean) setBehaviorBean
					.getBeahaviorBean(0);

			if (initMotion2 != null) {
				XAnimatorSet cycleSet = initMotion(initMotion2, factory,
						dstWidth, realWidth, dstHeight, realHeight);
				if (cycleSet != null) {
					initMotion.attachAnimator(cycleSet);
					factory.setXAnimator(initMotion);
				}
			}
		} else {
			return null;
		}
		return factory;
	}

	// 移动
	private XAnimator initMotion(TranslateBehaviorBean bean, float viewWidth, float viewHeight, float parentWidth, float parentHeight, float dstWidth, float dstHeight) {
		// From and to positions go through the same X/Y conversion as component placement, with
		// the caller's parent size as the base for fractional types. The remaining literal
		// arguments are passed unchanged to every XALinear.
		int anchor = bean.getAnchor();
		int fromX = getRealPositionX(bean.getFromXDelta(), bean.getFromXDeltaType(), parentWidth, anchor, viewWidth, dstWidth);
		int toX = getRealPositionX(bean.getToXDelta(), bean.getToXDeltaType(), parentWidth, anchor, viewWidth, dstWidth);
		int fromY = getRealPositionY(bean.getFromYDelta(), bean.getFromYDeltaType(), parentHeight, anchor, viewHeight, dstHeight);
		int toY = getRealPositionY(bean.getToYDelta(), bean.getToYDeltaType(), parentHeight, anchor, viewHeight, dstHeight);
		
		return new XALinear(1, 2,
				fromX, fromY, toX, toY, bean.getDuration(),
				2, bean.getRepeatMode(), bean.getRepeatCount(), 
				0, 0, bean.getOutScreenX(), bean.getOutScreenY(),bean.getStartDelayTime(),bean.getRepeatStartDelayTime());
	}
	
	// 缩放
	private XAnimator initMotion(ScaleBehaviorBean bean, int viewWidth, int viewHeight, float parentWidth, float parentHeight, float dstWidth, float dstHeight) {
		
		// Both defaults are 1.0, so relative scale types pass their value through unchanged.
		float defualtStart = 1.0f;
		float defaultEnd = 1.0f;
		float fromX = getRealScale(bean.getFromXScale(), bean.getFromXScaleType(),  defualtStart);
		float toX = getRealScale(bean.getToXScale(), bean.getToXScaleType(), defaultEnd );
		float fromY = getRealScale(bean.getFromYScale(), bean.getFromYScaleType(), defualtStart );
		float toY = getRealScale(bean.getToYScale(), bean.getToYScaleType(), defaultEnd);

		int anchor = bean.getAnchor();
		// Pivot type 0 converts a design coordinate through the anchor math; the literal 38 equals
		// STATUS_BAR_HEIGHT. Other types give a fraction of the view's own size, not of the panel.
		float pivotXValue = bean.getPivotXType() == 0 ? getDstPosX(bean.getPivotX(),viewWidth, dstWidth, anchor)
				: bean.getPivotX() * viewWidth;
		float pivotYValue = bean.getPivotYType() == 0 ? getDstPosY(bean.getPivotY(), viewHeight, dstHeight, anchor, 38, 0)
				: bean.getPivotY() * viewHeight;
		return new XScale(1, fromX, toX, fromY, toY,
				bean.getPivotXType(), pivotXValue, bean.getPivotYType(),
				pivotYValue, bean.getDuration(), 2,
				bean.getRepeatMode(), bean.getRepeatCount(),bean.getStartDelayTime(),bean.getRepeatStartDelayTime());
	}
	// 旋转
	private XAnimator initMotion(RotateBehaviorBean bean, int pivotViewWidth, int pivotViewHeight, float dstWidth, float dstHeight) {
		float fromDegrees = bean.getFromDegrees();
		float toDegrees = bean.getToDegrees();
		
		int rPivotXType = bean.getPivotXType();
		float rPivotX = bean.getPivotX();
		// Type 0 scales a design pivot to pixels: x against the script width, and y against 800
		// over the full scene height with no status-bar band, for example 400 / 800 * 1920 = 960.
		// Other types take a fraction of the view size, for example 0.5 * 200 = 100.
		if (rPivotXType == 0) {
			rPivotX = rPivotX / mDefaultSceneWidth * mSceneWidth;
		} else {
			rPivotX = rPivotX * pivotViewWidth;
		}
		
		int rPivotYType = bean.getPivotYType();
		float rPivotY = bean.getPivotY();
		if (rPivotYType == 0) {
			rPivotY = rPivotY / STANDARD_SCENE_HEIGHT * (mSceneHeight + 0);
		} else {
			rPivotY = rPivotY * pivotViewHeight;
		}
		
		int duration = bean.getDuration();
		int repeatModel = bean.getRepeatMode();
		int repeatTime = bean.getRepeatCount();
		
		return new XRotate(1, fromDegrees, toDegrees,
				bean.getPivotXType(), rPivotX, bean.getPivotYType(), rPivotY,
				duration, 2, repeatModel, repeatTime,bean.getStartDelayTime(),bean.getRepeatStartDelayTime());
	}

	// 透明度
	private XAnimator initMotion(AlphaBehaviorBean bean) {
		// Alpha values and timing are copied straight from the bean; no coordinate conversion is
		// involved.
		float fromAlpha = bean.getFromAlpha();
		float toAlpha = bean.getToAlpha();
		int duration = bean.getDuration();
		int repeatModel = bean.getRepeatMode();
		int repeatTime = bean.getRepeatCount();
		return new XAlpha(1, fromAlpha, toAlpha,
				duration, 2, repeatModel, repeatTime,bean.getStartDelayTime(),bean.getRepeatStartDelayTime());
	}
	
	/**
	 * Adds one frame per entry with a non-empty image name, taking the bitmap from the shared map
	 * or decoding it. A frame is decoded at width by height when both are positive. Frames that
	 * fail to decode are skipped. A freshly decoded frame is used only here and is not stored in
	 * the shared map.
	 */
	private XAnimator initMotion(FrameBehaviorBean bean, int width, int height, HashMap<String, Bitmap> bitmaps) {
		XFrames frames = new XFrames(1,
				bean.getRepeatMode(), bean.getRepeatCount(),
				bean.getDuration(), 2,bean.getStartDelayTime(),bean.getRepeatStartDelayTime());
		// Frame images are looked up in the skin context with the script's theme package name, not
		// the pkgName passed to buildPanel.
		Resources resources = mSkinContext.getResources();
		int amount = bean.getAmount();
		Bitmap bitmap;
		for (int i = 0; i < amount; i++) {
			FrameBehaviorBean.FrameData frameData = bean.getFrameAt(i);
			if (frameData != null) {
				if (frameData.imgName == null || frameData.imgName.length() <= 0) {
					continue;
				}
				bitmap = bitmaps.get(frameData.imgName);
				if (bitmap == null) {
					if (width > 0 && height > 0) {
						bitmap = getScaledBitmap(resources, frameData.imgName, mScriptBean.getThemePackageName(),
								width, height);
					} else {
						bitmap = getResBitmap(resources, frameData.imgName, mScriptBean.getThemePackageName());
					}
					if (bitmap != null) {
						frames.addFrame(bitmap, frameData.startTime, frameData.endTime, frameData.visibility);
					}
				} else {
					frames.addFrame(bitmap, frameData.startTime, frameData.endTime, frameData.visibility);
				}
			}
		}
		return frames;
	}
	/**
	 * Dispatches on behavior type codes: 1 scale, 2 alpha, 3 translate, 4 rotate, 5 frames and 6
	 * nested set, which recurses with the same sizes. Other codes and null entries are skipped.
	 * Translate receives the scene size as its parent, while scale receives startX and startY in
	 * its parent parameters.
	 */
	private XAnimatorSet initMotion(SetBehaviorBean bean, int viewWidth, int viewHeight, int panelWidth, int paneleHeight, float startX, float startY, HashMap<String, Bitmap> bitmaps, float dstWidth, float dstHeight) {
		XAnimatorSet initMotion = new XAnimatorSet(1);
		int amount = bean.sizeOfBehaviors();
		XAnimator initMotion2 ;
		for (int i = 0; i < amount; i++) {
			BehaviorBean beahaviorBean = bean
					.getBeahaviorBean(i);
			if (beahaviorBean != null) {
				initMotion2 = null;
				switch (beahaviorBean.getType()) {
				case 2:
					initMotion2 = initMotion((AlphaBehaviorBean) beahaviorBean);
					break;
				case 3:
					initMotion2 = initMotion((TranslateBehaviorBean) beahaviorBean, viewWidth, viewHeight, mSceneWidth, mSceneHeight, dstWidth, dstHeight);
					break;
				case 4:
					initMotion2 = initMotion((RotateBehaviorBean) beahaviorBean, viewWidth, viewHeight, dstWidth, dstHeight);
					break;
				case 1:
					initMotion2 = initMotion((ScaleBehaviorBean) beahaviorBean, viewWidth, viewHeight, startX, startY, dstWidth, dstHeight);
					break;
				case 6:
					initMotion2 = initMotion((SetBehaviorBean) beahaviorBean, viewWidth, viewHeight, panelWidth, paneleHeight, startX, startY, bitmaps, dstWidth, dstHeight);
					break;
				case 5:
					initMotion2 = initMotion((FrameBehaviorBean) beahaviorBean, viewWidth, viewHeight, bitmaps);
					break;
				default:
					break;
				}
				// Entries whose builder produced nothing are dropped, so an empty bean yields an
				// empty set rather than null.
				if (initMotion2 != null) {
					initMotion.attachAnimator(initMotion2);
				}
			}
		}
		return initMotion;
	}

	/**
	 * Builds cycle animators from a frame component's set; only type 7 entries are turned into
	 * XCycle objects, and all others are ignored.
	 */
	private XAnimatorSet initMotion(SetBehaviorBean bean, XComponent p, int width, float dstWidth, int height, float dstHeight) {

		XAnimatorSet initMotion = new XAnimatorSet(1);
		int amount = bean.sizeOfBehaviors();
		for (int i = 0; i < amount; i++) {
			BehaviorBean beahaviorBean = bean
					.getBeahaviorBean(i);
			if (beahaviorBean == null) {
				continue;
			}

			if (beahaviorBean.getType() == 7) {
				CycleBehaviorBean b = (CycleBehaviorBean) beahaviorBean;
				XCycle cycle = new XCycle(1, b.getRepeatMode(),
						b.getRepeatCount(), b.getDuration(),2,b.getStartDelayTime(),b.getRepeatStartDelayTime());

				// The loop span is the component's bitmap size, and the start and end edges are
				// the component's current pixel bounds.
				int panelWidth = p.getBg().getWidth();
				int panelHeight = p.getBg().getHeight();
				int startXDelta = p.getX();
				int startYDelta = p.getY();
				int endXDelta = startXDelta + p.getWidth();
				int endYDelta = startYDelta + p.getHeight();
				// The initial offset is a design coordinate converted with anchor 1, meaning left
				// or top aligned.
				int initXDelta = getDstPosX(b.getInitOffsetX(), width, dstWidth, 1);
				int initYDelta = getDstPosY(b.getInitOffsetY(), height, dstHeight, 1, STATUS_BAR_HEIGHT, 0);

				// 按方向将初始偏移限制在循环范围内
				switch (b.getDirection()) {
				// Direction 1 and unknown directions clamp the x offset into [startX - panelWidth,
				// startX]. Example: startX 100 and panelWidth 500 turn 700 into 100 and -600 into
				// -400.
				case 1:
					if (initXDelta > startXDelta) {
						initXDelta = startXDelta;
					} else {
						startXDelta -= panelWidth;
						if (initXDelta < startXDelta) {
							initXDelta = startXDelta;
						}
					}
					break;
				// Direction 2 clamps the x offset into [endX, endX + panelWidth], the mirror of
				// direction 1.
				case 2:
					if (initXDelta < endXDelta) {
						initXDelta = endXDelta;
					} else {
						endXDelta += panelWidth;
						if (initXDelta > endXDelta) {
							initXDelta = endXDelta;
						}
					}
					break;
				// Direction 3 applies the direction 1 rule vertically: [startY - panelHeight,
				// startY].
				case 3:
					if (initYDelta > startYDelta) {
						initYDelta = startYDelta;
					} else {
						startYDelta -= panelHeight;
						if (initYDelta < startYDelta) {
							initYDelta = startYDelta;
						}
					}
					break;
				// Direction 4 applies the direction 2 rule vertically: [endY, endY + panelHeight].
				case 4:
					if (initYDelta < endYDelta) {
						initYDelta = endYDelta;
					} else {
						endYDelta += panelHeight;
						if (initYDelta > endYDelta) {
							initYDelta = endYDelta;
						}
					}
					break;
				default:
					if (initXDelta > startXDelta) {
						initXDelta = startXDelta;
					} else {
						startXDelta -= panelWidth;
						if (initXDelta < startXDelta) {
							initXDelta = startXDelta;
						}
					}
					break;
				}
				// The cycle receives the clamped offsets together with the raw direction code.
				cycle.init(initXDelta, initYDelta,
						b.getDirection());
				initMotion.attachAnimator(cycle);
			}
		}
		return initMotion;
	}
	
	/**
	 * Creates a fresh bitmap map for this build, sizes the panel from the background, and adds an
	 * optional sensor-background component first. It then adds image and frame components in
	 * script order.
	 */
	public XFramePanel buildPanel(String pkgName) {
		XFramePanel panel = null;
		HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
		Resources resrouces = mSkinContext.getResources();
		Bitmap bg2 = null;
		Bitmap fg2 = null;
		BackgroundBean bgBean = mScriptBean.getBackgroundBean();
		ForegroundBean fgBean = mScriptBean.getForegroundBean();
		// With no background bean, the panel is 1x1 and transparent.
		int bgWidth = 1;
		int bgHeight = 1;
		int bgColor = Color.TRANSPARENT;
		if (bgBean != null) {
			String bg = bgBean.getSrc();
			bg2 = bitmaps.get(bg);
			if (bg2 == null) {
				if (bg != null) {
					bg2 = getResBitmap(resrouces, bg,
							pkgName);
					if (bg2 != null) {
						bitmaps.put(bg, bg2);
					} else {
						bg2 = null;
					}
				}
			}
			bgColor = bgBean.getColor();
			// The panel size is the background bitmap's size, or the bean's declared size when no
			// bitmap was decoded. This size becomes the base for every fractional component
			// position.
			if (bg2 != null) {
				bgWidth = bg2.getWidth();
				bgHeight = bg2.getHeight();
			} else {
				bgWidth = bgBean.getWidth();
				bgHeight = bgBean.getHeight();
			}
		}
		if (fgBean != null) {
			String fg = fgBean.getSrc();
			// The foreground reuses the background's bitmap when both name the same src.
			fg2 = bitmaps.get(fg);
			if (fg2 == null) {
				if (fg != null) {
					fg2 = getResBitmap(resrouces, fg,
							pkgName);
					if (fg2 != null) {
						bitmaps.put(fg, fg2);
					} else {
						fg2 = null;
					}
				}

			}
		}
		// The panel sits at the origin; a missing background or foreground bitmap is passed as
		// null.
		panel = new XFramePanel(mContext, 0, 0, bgWidth, bgHeight, bg2, fg2, mSceneWidth, mSceneHeight);
		panel.setBgColor(bgColor);
		if (bgBean != null) {
			panel.setPaintFlags(bgBean.getAntialias());
			panel.setIsFitCenter(bgBean.isFitCenter());
		}
		BackgroundBean senserBgBean = mScriptBean.getSensorBackgroundBean();
		XComponent senserBg = null;
		// The sensor background bitmap is not cached. The component spans the full scene and is
		// still created when the bitmap is null. It is added before any image so it comes first in
		// the panel.
		if (senserBgBean != null) {
			String bg = senserBgBean.getSrc();
			bg2 = bitmaps.get(bg);
			if (bg2 == null) {
				if (bg != null) {
					bg2 = getResBitmap(resrouces, bg,
							pkgName);
				}

			}
			senserBg = new XSensorComponent(mContext, 0, 0, mSceneWidth, mSceneHeight, bg2, mSceneWidth, mSceneHeight);
			senserBg.setPaintFlags(senserBgBean.getAntialias());
		}
		if (senserBg != null) {
			panel.addComponent(senserBg);
		}
		XComponent component = null;

		int size = mScriptBean.sizeOfImages();
		// Type 1 entries are cast to ImageBean for static images, and type 0 entries become frame
		// components. Other types and entries that yield no component, such as a missing bitmap,
		// are skipped.
		for (int i = 0; i < size; i++) {
			ImageFrameBean bean = mScriptBean.getImageBean(i);
			if (bean != null) {
				int type = bean.getType();
				switch (type) {
				case 1:
					component = initComponent((ImageBean) bean, resrouces,
							pkgName, bgWidth, bgHeight, bitmaps);
					break;
				case 0:
					component = initFrameComponent(bean, resrouces,
							pkgName, bgWidth, bgHeight, bitmaps);
					break;
				default:
					component = null;
					break;
				}
				if (component != null) {
					panel.addComponent(component);
				}
			}
		}
		// Clearing drops only the map's references; components keep the bitmaps they were given.
		bitmaps.clear();

		return panel;
	}


}
