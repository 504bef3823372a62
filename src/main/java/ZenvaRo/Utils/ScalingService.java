/*
 * Converts points and rectangles between screen coordinates and the Java application's coordinate
 * space, taking into account both a screen ratio and the JVM's configured UI scale. The
 * constructor settles a ScreenData and multiplies the DPI, scale-factor and resolution bases by
 * its ratio. It then reads the sun.java2d scale properties into a ScalingFactor. That order
 * matters, because parsing those properties divides by the scaled bases. The translate methods
 * change their arguments in place.
 */
package ZenvaRo.Utils;

import ZenvaRo.JavaTextInfo;
import ZenvaRo.Logger.UiPathLogger;
import ZenvaRo.Logger.UiPathLoggerManager;
import ZenvaRo.UiPathBridgeImpl;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class ScalingService
{
  private static final String SUN_JAVA2D_UI_SCALE = "sun.java2d.uiScale";
  private static final String SUN_JAVA2D_UI_SCALE_ENABLED = "sun.java2d.uiScale.enabled";
  private static final String SUN_JAVA2D_WIN_UI_SCALE_X = "sun.java2d.win.uiScaleX";
  private static final String SUN_JAVA2D_WIN_UI_SCALE_Y = "sun.java2d.win.uiScaleY";
  private static UiPathLogger logger = UiPathLoggerManager.getLogger();

  private static final double NORMAL_SCALE_FACTOR = 1.0D;
  private static final double NORMAL_DPI = 96.0D;
  private static final double NORMAL_SCREEN_RESOLUTION = 100.0D;

  /**
   * Base values multiplied by the screen ratio in the constructor; for example, ratio 1.5 turns
   * them into 144 DPI, factor 1.5 and resolution 150.
   */
  private double screenDPI = NORMAL_DPI;
  private double screenScaleFactor = NORMAL_SCALE_FACTOR;
  private double screenResolution = NORMAL_SCREEN_RESOLUTION;
  private ScreenData screenData;
  private ScalingFactor scalingFactor;

  public ScalingService(ScreenData screenData)
  {
    if (UiPathBridgeImpl.theAccessBridge.isRunningOnJDK1_9()) {
      if (screenData == null) {
        // The default ratio is toolkit DPI over 96; for example, 144 DPI gives 1.5.
        this.screenData = new ScreenData(tryGetDefaultScreenRatio(), 0, 0);
      }
      else {
        this.screenData = screenData;
      }
    }
    else
    {
      // When the JDK 9 check is false, any supplied ScreenData is ignored and the ratio is 1 with
      // origin 0,0.
      this.screenData = new ScreenData(1.0F, 0, 0);
    }

    this.screenDPI *= this.screenData.ratio;
    this.screenScaleFactor *= this.screenData.ratio;
    this.screenResolution *= this.screenData.ratio;
    // Must run after the bases above are scaled, since parseScalingFactorString divides by them.
    this.scalingFactor = computeScalingFactor();
  }

  private float tryGetDefaultScreenRatio() {
    try {
      // Any exception from the toolkit, such as in a headless setting, leaves the ratio at 1.0.
      return (float)(Toolkit.getDefaultToolkit().getScreenResolution() / NORMAL_DPI);
    }
    catch (Exception e) {
      logger.exception("Exception when getting default screen ratio", e);
    }
    return 1.0F;
  }

  private ScalingFactor computeScalingFactor()
  {
    if (UiPathBridgeImpl.theAccessBridge.isRunningOnJDK1_9()) {
      String uiScaleEnabledStr = System.getProperty(SUN_JAVA2D_UI_SCALE_ENABLED);
      // An unset property counts as enabled; any value other than "true" turns scaling off, giving
      // 1.0 on both axes.
      if ((uiScaleEnabledStr == null) || (uiScaleEnabledStr.equals("true"))) {
        double scalingFactor = parseScalingFactorString(System.getProperty(SUN_JAVA2D_UI_SCALE));
        double scalingFactorX = scalingFactor;
        double scalingFactorY = scalingFactor;
        String win_uiScaleX = System.getProperty(SUN_JAVA2D_WIN_UI_SCALE_X);
        String win_uiScaleY = System.getProperty(SUN_JAVA2D_WIN_UI_SCALE_Y);
        // The per-axis properties replace uiScale only when both are non-empty; otherwise uiScale
        // is used for both axes.
        if ((win_uiScaleX != null) && (win_uiScaleX.length() > 0) && (win_uiScaleY != null) && (win_uiScaleY.length() > 0)) {
          scalingFactorX = parseScalingFactorString(win_uiScaleX);
          scalingFactorY = parseScalingFactorString(win_uiScaleY);
          return new ScalingFactor(scalingFactorX, scalingFactorY);
        }

        return new ScalingFactor(scalingFactor, scalingFactor);
      }
      return new ScalingFactor(1.0D, 1.0D);
    }
    return new ScalingFactor(1.0D, 1.0D);
  }

  /**
   * A value ending in "%" is divided by the scaled resolution, so at ratio 1 "150%" gives 1.5. A
   * value ending in "dpi" is divided by the scaled DPI, so "144dpi" gives 144/96 = 1.5. Any other
   * value is divided by the scaled factor, so "2" gives 2. Null, empty or unparsable text gives
   * 1.0.
   */
  private double parseScalingFactorString(String value)
  {
    if ((value == null) || (value.length() == 0))
    {
      return 1.0D;
    }
    if (value.endsWith("%")) {
      value = value.substring(0, value.length() - 1);
      try {
        Double result = Double.valueOf(value);
        if (result == null) return 1.0D;
        return result.doubleValue() / this.screenResolution;
      }
      catch (NumberFormatException e)
      {
        logger.exception("Param sun.java2d.uiScale is misconfigured", e);
      }return 1.0D;
    }
    if (value.endsWith("dpi")) {
      value = value.substring(0, value.length() - 3);
      try {
        Double result = Double.valueOf(value);
        if (result == null) return 1.0D;
        return result.doubleValue() / this.screenDPI;
      }
      catch (NumberFormatException e)
      {
        logger.exception("Param sun.java2d.uiScale is misconfigured", e);
      }return 1.0D;
    }

    try
    {
      Double result = Double.valueOf(value);
      if (result == null) return 1.0D;
      return result.doubleValue() / this.screenScaleFactor;
    }
    catch (NumberFormatException e)
    {
      logger.exception("Param sun.java2d.uiScale is misconfigured", e);
    }return 1.0D;
  }

  public void translatePointToAppSpace(Point p)
  {
    if ((p == null) || (this.screenData == null)) return;
    p.x = convertXCoordinateToAppSpace(p.x);
    p.y = convertYCoordinateToAppSpace(p.y);
  }

  public void translateRectangleToAppSpace(Rectangle r)
  {
    if ((r == null) || (this.screenData == null)) return;
    r.x = convertXCoordinateToAppSpace(r.x);
    r.y = convertYCoordinateToAppSpace(r.y);
    r.width = convertXDistanceToAppSpace(r.width);
    r.height = convertYDistanceToAppSpace(r.height);
  }

  public void translateRectangleOutsideAppSpace(Rectangle r)
  {
    if ((r == null) || (this.screenData == null)) return;
    r.x = convertXCoordinateFromAppSpace(r.x);
    r.y = convertYCoordinateFromAppSpace(r.y);
    r.width = convertXDistanceFromAppSpace(r.width);
    r.height = convertYDistanceFromAppSpace(r.height);
  }

  /**
   * Moves the text's overall rectangle and each non-null per-character rectangle from app space to
   * screen space.
   */
  public void translateOutsideAppSpace(JavaTextInfo jtInfo)
  {
    if ((jtInfo == null) || (this.screenData == null)) return;
    if (jtInfo.rect != null) {
      translateRectangleOutsideAppSpace(jtInfo.rect);
    }
    if (jtInfo.charsRect != null)
      for (int i = 0; i < jtInfo.charsRect.length; i++)
        if (jtInfo.charsRect[i] != null)
          translateRectangleOutsideAppSpace(jtInfo.charsRect[i]);
  }

  /**
   * Distances divide by ratio times factor and truncate; for example, 300 at ratio 1.5 and factor
   * 1 gives 200. The FromAppSpace variants multiply instead.
   */
  private int convertXDistanceToAppSpace(int dist)
  {
    return (int)(dist / (this.screenData.ratio * this.scalingFactor.scalingFactorX));
  }

  private int convertYDistanceToAppSpace(int dist)
  {
    return (int)(dist / (this.screenData.ratio * this.scalingFactor.scalingFactorY));
  }

  private int convertXDistanceFromAppSpace(int dist)
  {
    return (int)((double)dist * this.screenData.ratio * this.scalingFactor.scalingFactorX);
  }

  private int convertYDistanceFromAppSpace(int dist)
  {
    return (int)((double)dist * this.screenData.ratio * this.scalingFactor.scalingFactorY);
  }

  private int convertXCoordinateToAppSpace(int coord)
  {
    // When the JDK17 check is true, coordinates are scaled relative to the screen's left edge so
    // that edge stays fixed. For example, coord 2000 with left 1920, ratio 2 and factor 1 gives
    // 80/2 + 1920 = 1960. Otherwise the coordinate is scaled from 0, giving 1000.
    if (UiPathBridgeImpl.theAccessBridge.isRunningOnJDK17()) {
      return (int)((coord - this.screenData.left) / (this.screenData.ratio * this.scalingFactor.scalingFactorX) + this.screenData.left);
    }
    return (int)(coord / (this.screenData.ratio * this.scalingFactor.scalingFactorX));
  }

  private int convertXCoordinateFromAppSpace(int coord)
  {
    if (UiPathBridgeImpl.theAccessBridge.isRunningOnJDK17()) {
      // Inverse of the conversion to app space: for example, 1960 with left 1920, ratio 2 and
      // factor 1 gives 40*2 + 1920 = 2000.
      return (int)((coord - this.screenData.left) * (this.screenData.ratio * this.scalingFactor.scalingFactorX) + this.screenData.left);
    }
    return (int)(coord * (this.screenData.ratio * this.scalingFactor.scalingFactorX));
  }

  private int convertYCoordinateToAppSpace(int coord)
  {
    if (UiPathBridgeImpl.theAccessBridge.isRunningOnJDK17()) {
      // Same as the X case, with top as the fixed edge and the Y factor.
      return (int)((coord - this.screenData.top) / (this.screenData.ratio * this.scalingFactor.scalingFactorY) + this.screenData.top);
    }
    return (int)(coord / (this.screenData.ratio * this.scalingFactor.scalingFactorY));
  }

  private int convertYCoordinateFromAppSpace(int coord)
  {
    if (UiPathBridgeImpl.theAccessBridge.isRunningOnJDK17()) {
      return (int)((coord - this.screenData.top) * (this.screenData.ratio * this.scalingFactor.scalingFactorY) + this.screenData.top);
    }
    return (int)(coord * (this.screenData.ratio * this.scalingFactor.scalingFactorY));
  }

  /**
   * Holds the separate X and Y factors, which can differ only when the Windows per-axis properties
   * are set.
   */
  protected class ScalingFactor
  {
    private double scalingFactorX;
    private double scalingFactorY;

    public ScalingFactor(double scalingFactorX, double scalingFactorY)
    {
      this.scalingFactorX = scalingFactorX;
      this.scalingFactorY = scalingFactorY;
    }
  }
}
