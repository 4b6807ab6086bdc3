package com.mivorio.dev623844.app743213;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(GlideBuilder builder)
	{
		// Glide decodes bitmaps as ARGB_8888, with alpha and 8 bits per channel.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
