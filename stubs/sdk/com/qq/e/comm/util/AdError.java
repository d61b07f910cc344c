// Stand-in for the ad SDK's error (ad services are not rebuilt here).
package com.qq.e.comm.util;

public class AdError {
}
