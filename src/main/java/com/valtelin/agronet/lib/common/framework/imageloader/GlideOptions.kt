package com.valtelin.agronet.lib.common.framework.imageloader

import com.bumptech.glide.request.RequestOptions

/**
 * [GlideRequests] 保存的默认请求选项类型（Glide 注解处理器生成的 GlideOptions 的最小形式）
 */
class GlideOptions : RequestOptions()
