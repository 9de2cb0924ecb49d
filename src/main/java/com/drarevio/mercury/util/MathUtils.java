/*
 * Produces random integers from one lazily created shared Random.
 */
package com.drarevio.mercury.util;

import java.util.Random;

public class MathUtils {
  private static Random sInstance;

  public static int random (int howbig) {
    // Gives 0 to howbig minus 1, because nextFloat is always below 1.
    return (int) (getInstance().nextFloat() * howbig);
  }

  public static int randomExclusive (int howbig, int exclude) {
    if (howbig <= 1) {
      return 0;
    }
    // Pick from one fewer value and skip over the excluded one
    int randomNum = random(howbig - 1);
    // With howbig 5 and exclude 2, draws from 0 to 3 and shifts 2 and 3 up to 3 and 4.
    return randomNum >= exclude ? randomNum + 1 : randomNum;
  }

  private static Random getInstance() {
    if (sInstance == null) {
      sInstance = new Random();
    }
    return sInstance;
  }

  private MathUtils() {
  }
}
