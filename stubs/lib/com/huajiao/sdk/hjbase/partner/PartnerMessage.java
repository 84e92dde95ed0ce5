// Stand-in for the Huajiao live SDK (com.huajiao.sdk): a message from the SDK (no members are read).
package com.huajiao.sdk.hjbase.partner;

public class PartnerMessage {
}
