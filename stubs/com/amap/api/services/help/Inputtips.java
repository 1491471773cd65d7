// Stand-in for AMap's Inputtips; the app only implements its listener and never asks for tips.
package com.amap.api.services.help;

import java.util.List;

/**
 * Only the listener is here; AMap's class also sends the tip requests.
 */
public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
