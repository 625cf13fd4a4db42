/*
 * Extends the ShareSDK authorization adapter without overrides, so it keeps the base class
 * behavior.
 */
package cn.selmemex.netclassroom.ui.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareAdapter extends AuthorizeAdapter {

}
