/* Stand-in for the playerbase library (not served by any registry): a plain player that decodes
   nothing. Only the members the app calls; the decoder settings change nothing here. */
package com.kk.taurus.playerbase.config;

import com.kk.taurus.playerbase.entity.DecoderPlan;

public class PlayerConfig {

    public static void addDecoderPlan(DecoderPlan plan) {
    }

    public static void setDefaultPlanId(int planId) {
    }

    public static void setUseDefaultNetworkEventProducer(boolean use) {
    }
}
