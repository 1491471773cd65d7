// Stand-in for AMap's input tip (a completion suggestion); the app only names the type.
package com.amap.api.services.help;

/**
 * Empty, unlike AMap's Tip, which holds a name, district and point.
 */
public class Tip {
}
