/*
 * Reads an animation XML stream with a pull parser and builds one XmlAnimModel. Each start tag is
 * dispatched by name: "animation" sets the group repeat settings, "image" adds a frame, and
 * alpha/scale/rotate/translate tags become animation models. Those animation models get their
 * shared attributes from getBaseAnimModel. Nesting is not tracked, so a tag is handled the same
 * way wherever it appears, and every other tag name is ignored. Missing or malformed numeric
 * attributes fall back to 0 through the lenient parse helpers instead of failing the parse.
 */
package cn.velmeria.lmkit.animgroup.utils;

import android.util.Xml;

import cn.velmeria.lmkit.animgroup.model.AlphaAnimModel;
import cn.velmeria.lmkit.animgroup.model.AnimationGroupModel;
import cn.velmeria.lmkit.animgroup.model.BaseAnimModel;
import cn.velmeria.lmkit.animgroup.model.ImageModel;
import cn.velmeria.lmkit.animgroup.model.RotateAnimModel;
import cn.velmeria.lmkit.animgroup.model.ScaleAnimModel;
import cn.velmeria.lmkit.animgroup.model.TranslateAnimModel;
import cn.velmeria.lmkit.animgroup.model.XmlAnimModel;
import cn.velmeria.lmkit.debug.AppLogger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 动画组配置解析类
 */
public class AnimGroupXmlParser {
    private static final String TAG = "AnimGroupXmlParser";

    /**
     * @return 解析后的动画配置
     */
    public static XmlAnimModel parse(InputStream is) throws Exception {

        //获取pull解析器对象
        XmlPullParser xpp = Xml.newPullParser();
        // The stream is decoded as UTF-8 no matter what encoding the document declares. Parser
        // setup or read errors are thrown to the caller.
        xpp.setInput(is, "UTF-8");
        //开始解析文档
        List<BaseAnimModel> animModelList = null;
        // These stay null until the START_DOCUMENT event creates them. The START_TAG branch and
        // the code after the loop depend on that event coming first.
        XmlAnimModel xmlAnimModel = null;
        List<ImageModel> imageModelList = null;
        AnimationGroupModel animationGroupModel = null;
        //获取解析事件
        int eventType = xpp.getEventType();
        //循环，直到文档结束
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    animModelList = new ArrayList<>();
                    xmlAnimModel = new XmlAnimModel();
                    imageModelList = new ArrayList<>();
                    animationGroupModel = new AnimationGroupModel();
                    break;

                case XmlPullParser.START_TAG:
                    AppLogger.i(TAG, " 开始解析");
                    //判断开始标记是否是动画组配置
                    if (xpp.getName().equals("animation")) {
                        String repeatCount = xpp.getAttributeValue(null, "repeatCount");
                        String repeatMode = xpp.getAttributeValue(null, "repeatMode");
                        int _repeatCount = parseInt(repeatCount);
                        // A repeatMode value other than "reverse" or "restart" keeps the default
                        // of 1, restart.
                        int _repeatModel = 1;
                        if (repeatMode == null) {
                            _repeatModel = 1;
                        } else {
                            if (repeatMode.equals("reverse")) {
                                _repeatModel = 2;
                            } else if (repeatMode.equals("restart")) {
                                _repeatModel = 1;
                            }
                        }

                        // The XML count is the total number of plays, and the model stores the
                        // number of extra plays. For example, repeatCount="3" becomes 2 and "1"
                        // becomes 0. A missing attribute becomes 0 through parseInt and is stored
                        // as 0.
                        if(_repeatCount >= 1){
                            animationGroupModel.setRepeatCount(_repeatCount - 1);
                            animationGroupModel.setRepeatTempCount(_repeatCount - 1);
                        }else{
                            animationGroupModel.setRepeatCount(_repeatCount);
                            animationGroupModel.setRepeatTempCount(_repeatCount);
                        }
                        animationGroupModel.setRepeatModel(_repeatModel);
                    } else if (xpp.getName().equals("image")) {
                        ImageModel imageModel = new ImageModel();
                        // A missing or malformed duration gives a frame duration of 0.
                        imageModel.setDuration(parseInt(xpp.getAttributeValue(null, "duration")));
                        String imgName =xpp.getAttributeValue(null, "src");
                        imageModel.setImgName(imgName);
                        imageModelList.add(imageModel);
                    } else {
                        // Tags not named alpha, scale, rotate or translate are dropped inside
                        // parseBaseAnim, so root and wrapper tags pass through harmlessly.
                        parseBaseAnim(xpp, animModelList);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    AppLogger.i(TAG, " 结束解析");
                    break;
            }
            //进入下一个元素并触发相应事件
            eventType = xpp.next();
        }
        // The lists are attached only after END_DOCUMENT, so an exception partway through returns
        // nothing at all.
        animationGroupModel.setAnimModelList(animModelList);
        xmlAnimModel.setAnimationGroupModel(animationGroupModel);
        xmlAnimModel.setImageModelList(imageModelList);
        return xmlAnimModel;
    }

    /**
     * 解析基础的动画配置
     */
    private static void parseBaseAnim(XmlPullParser xpp, List<BaseAnimModel> animModelList) {
        // Each known tag name builds one model and appends it to the shared list in document
        // order. That order is the order in which callers receive the animations.
        if (xpp.getName().equals("alpha")) {
            String fromAlpha_ = xpp.getAttributeValue(null, "fromAlpha");
            String toAlpha_ = xpp.getAttributeValue(null, "toAlpha");
            float fromAlpha = parseFloat(fromAlpha_);
            float toAlpha = parseFloat(toAlpha_);
            AlphaAnimModel alphaAnimModel = new AlphaAnimModel();
            // Shared attributes are filled before the type-specific ones; the two sets do not
            // overlap.
            getBaseAnimModel(xpp, alphaAnimModel);
            alphaAnimModel.setFromAlpha(fromAlpha);
            alphaAnimModel.setToAlpha(toAlpha);
            AppLogger.i(TAG, alphaAnimModel.toString());
            animModelList.add(alphaAnimModel);
        } else if (xpp.getName().equals("scale")) {
            String fromXScale_ = xpp.getAttributeValue(null, "fromXScale");
            String fromYScale_ = xpp.getAttributeValue(null, "fromYScale");
            String toXScale_ = xpp.getAttributeValue(null, "toXScale");
            String toYScale_ = xpp.getAttributeValue(null, "toYScale");
            float fromXScale = parseFloat(fromXScale_);
            float fromYScale = parseFloat(fromYScale_);
            float toXScale = parseFloat(toXScale_);
            float toYScale = parseFloat(toYScale_);
            ScaleAnimModel scaleAnimModel = new ScaleAnimModel();
            getBaseAnimModel(xpp, scaleAnimModel);
            scaleAnimModel.setFromXScale(fromXScale);
            scaleAnimModel.setFromYScale(fromYScale);
            scaleAnimModel.setToXScale(toXScale);
            scaleAnimModel.setToYScale(toYScale);
            AppLogger.i(TAG, scaleAnimModel.toString());
            animModelList.add(scaleAnimModel);
        } else if (xpp.getName().equals("rotate")) {
            // AnimObjectAnim multiplies the pivots by the view's width and height, so they are
            // fractions: 0.5 means the center. Missing pivots become 0, which is the top-left
            // corner.
            String fromDegrees_ = xpp.getAttributeValue(null, "fromDegrees");
            String toDegrees_ = xpp.getAttributeValue(null, "toDegrees");
            String pivotX_ = xpp.getAttributeValue(null, "pivotX");
            String pivotY_ = xpp.getAttributeValue(null, "pivotY");
            float fromDegrees = parseFloat(fromDegrees_);
            float toDegrees = parseFloat(toDegrees_);
            float pivotX = parseFloat(pivotX_);
            float pivotY = parseFloat(pivotY_);

            RotateAnimModel rotateAnimModel = new RotateAnimModel();
            getBaseAnimModel(xpp, rotateAnimModel);
            rotateAnimModel.setFromDegrees(fromDegrees);
            rotateAnimModel.setToDegrees(toDegrees);
            rotateAnimModel.setPivotX(pivotX);
            rotateAnimModel.setPivotY(pivotY);
            AppLogger.i(TAG, rotateAnimModel.toString());
            animModelList.add(rotateAnimModel);
        } else if (xpp.getName().equals("translate")) {
            String fromXDelta_ = xpp.getAttributeValue(null, "fromXDelta");
            String fromYDelta_ = xpp.getAttributeValue(null, "fromYDelta");
            String toXDelta_ = xpp.getAttributeValue(null, "toXDelta");
            String toYDelta_ = xpp.getAttributeValue(null, "toYDelta");
            float fromXDelta = parseFloat(fromXDelta_);
            float fromYDelta = parseFloat(fromYDelta_);
            float toXDelta = parseFloat(toXDelta_);
            float toYDelta = parseFloat(toYDelta_);
            TranslateAnimModel translateAnimModel = new TranslateAnimModel();
            getBaseAnimModel(xpp, translateAnimModel);
            translateAnimModel.setFromXDelta(fromXDelta);
            translateAnimModel.setFromYDelta(fromYDelta);
            translateAnimModel.setToXDelta(toXDelta);
            translateAnimModel.setToYDelta(toYDelta);
            AppLogger.i(TAG, translateAnimModel.toString());
            animModelList.add(translateAnimModel);
        }
    }


    /**
     * 获取通用属性
     */
    private static void getBaseAnimModel(XmlPullParser xpp, BaseAnimModel baseModel) {
        // All six shared attributes are read the same way for every animation type.
        String duration_ = xpp.getAttributeValue(null, "duration");
        String fillMode_ = xpp.getAttributeValue(null, "fillMode");
        String repeatCount_ = xpp.getAttributeValue(null, "repeatCount");
        String repeatMode_ = xpp.getAttributeValue(null, "repeatMode");
        String easingFunction_ = xpp.getAttributeValue(null, "easingFunction");
        // The XML name "beginTime" maps to the start offset field.
        String startOffset_ = xpp.getAttributeValue(null, "beginTime");

        long duration = parseLong(duration_);
        // Stays -1 when fillMode has a value that matches neither known name.
        int fillMode = -1;
        if (fillMode_ == null) {
            fillMode = 1;
        } else {
            if (fillMode_.equals("forwards")) {
                fillMode = 1;
            } else if (fillMode_.equals("backwards")) {
                fillMode = 2;
            }
        }

        // Kept as the raw total here, unlike the group count in parse. setParams does the
        // minus-one later.
        int repeatCount = parseInt(repeatCount_);
        int repeatMode;
        if (repeatMode_ == null) {
            repeatMode = 1;
        } else {
            if (repeatMode_.equals("reverse")) {
                repeatMode = 2;
            } else if (repeatMode_.equals("restart")) {
                repeatMode = 1;
            } else {
                // An unrecognized repeatMode falls back to restart, the same result as a missing
                // one.
                repeatMode = 1;
            }
        }

        // An unrecognized easing name keeps 0, which is linear.
        int easingFunction = 0;
        if (easingFunction_ == null) {
            easingFunction = 0;
        } else {
            if (easingFunction_.equals("easeIn")) {
                easingFunction = 1;
            } else if (easingFunction_.equals("easeOut")) {
                easingFunction = 2;
            } else if (easingFunction_.equals("easeInOut")) {
                easingFunction = 3;
            } else if (easingFunction_.equals("default")) {
                easingFunction = 0;
            }
        }

        long startOffset = parseLong(startOffset_);
        baseModel.setDuration(duration);
        baseModel.setFillMode(fillMode);
        baseModel.setRepeatCount(repeatCount);
        baseModel.setRepeatMode(repeatMode);
        baseModel.setEasingFunction(easingFunction);
        baseModel.setStartOffset(startOffset);
    }

    /**
     * @return 将String类型数据转化为Int(带错误处理)
     */
    private static int parseInt(String param) {
        // Returns 0 for null, empty or unparseable input. For example, "abc" or "1.5" gives 0 and
        // prints a stack trace.
        int result = 0;
        if (param != null && !param.isEmpty())
            try {
                result = Integer.parseInt(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }

    /**
     * @return 将String类型数据转化为long(带错误处理)
     */
    private static long parseLong(String param) {
        // Same fallback as parseInt. Values that overflow an int but fit a long, such as long
        // durations, still parse here.
        long result = 0;
        if (param != null && !param.isEmpty())
            try {
                result = Long.parseLong(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }

    /**
     * @return 将String类型数据转化为Boolean(带错误处理)
     */
    private static boolean parseBoolean(String param) {
        // Boolean.parseBoolean returns true only for "true", ignoring case. Any other text gives
        // false.
        boolean result = false;
        if (param != null && !param.isEmpty())
            try {
                result = Boolean.parseBoolean(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }

    /**
     * @return 将String类型数据转化为float(带错误处理)
     */
    private static float parseFloat(String param) {
        // Same fallback as parseInt. Inputs like "1.5" and "1e2" parse normally.
        float result = 0.0f;
        if (param != null && !param.isEmpty())
            try {
                result = Float.parseFloat(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }
}
