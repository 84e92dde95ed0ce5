// Stand-in for the Huajiao live SDK (com.huajiao.sdk): a live room's message channel (no members are read).
package com.huajiao.sdk.hjbase.partner;

public class PartnerMsgChannel {
}
