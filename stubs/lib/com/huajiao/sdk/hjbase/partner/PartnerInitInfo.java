// Stand-in for the Huajiao live SDK (com.huajiao.sdk): what a live room was opened with (no members are read).
package com.huajiao.sdk.hjbase.partner;

public class PartnerInitInfo {
}
