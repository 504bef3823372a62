/*
 * Scale ratio and origin of one screen, used by the scaling conversions.
 */
package ZenvaRo.Utils;

public class ScreenData
{
  public float ratio = 1.0F;
  public int left = 0;
  public int top = 0;

  public ScreenData(float ratio, int left, int top) {
    this.ratio = ratio;
    this.left = left;
    this.top = top;
  }
}
