package com.braneza.weixin;

/**
 * A WeChat request, kept process-wide by utils.SourceData; nothing reads its members yet.
 */
public class WXRequest
{
}
