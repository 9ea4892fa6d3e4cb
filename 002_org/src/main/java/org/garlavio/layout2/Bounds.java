package org.garlavio.layout2;

/** Running extent of a layout: leftmost x, bottom y and rightmost x so far. */
public class Bounds
{
  public int minX;
  public int y;
  public int maxX;

  public Bounds(int minX, int y, int maxX)
  {
    this.minX = minX;
    this.y = y;
    this.maxX = maxX;
  }
}
