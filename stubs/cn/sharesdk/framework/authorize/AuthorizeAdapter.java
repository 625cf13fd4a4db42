/* Stand-in for ShareSDK (not served by any registry): the base of the app's authorize page
 * adapter, which adds nothing to it. */
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
}
