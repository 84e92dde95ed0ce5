/*
 * Declares WXEntryActivity in this package, inheriting WXCallbackActivity's behavior unchanged.
 */
package lib.umsdk.share

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
