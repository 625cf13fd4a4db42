/* Stand-in for the playerbase library (not served by any registry): a decoder plan as the app
   registers it; the plain player decodes nothing, so the plan is not kept. */
package com.kk.taurus.playerbase.entity;

public class DecoderPlan {

    public DecoderPlan(int id, String classPath, String desc) {
    }
}
