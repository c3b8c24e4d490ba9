package com.ab;

public final class R {

	public static final class attr {
		/** 半透明覆盖色
         <p>Must be a color value, in the form of <code>#<i>rgb</i></code>,
<code>#<i>argb</i></code>, <code>#<i>rrggbb</i></code>, or
<code>#<i>aarrggbb</i></code>.</p>
*/
		public static final int insetForeground = 0x7f010000;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f020069;
	}
	public static final class string {
		public static final int app_name = 0x7f060000;
	}
	public static final class style {
		public static final int HeaderBar = 0x7f070000;

		public static final int TabIndicator = 0x7f070001;
	}
	/** Attributes that can be used with a ScrimInsetsView.
         <p>Includes the following attributes:</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Attribute</th><th>Description</th></tr>
<tr><td><code>{@link #ScrimInsetsView_insetForeground com.selvano.R.attr.insetForeground}</code></td><td>半透明覆盖色
         <p>Must be a color value, in the form of <code>#<i>rgb</i></code>,
<code>#<i>argb</i></code>, <code>#<i>rrggbb</i></code>, or
<code>#<i>aarrggbb</i></code>.</p>
</td></tr>
</table>
         @see #ScrimInsetsView_insetForeground
         */
	public static final class styleable {
		/**
          <p>这个属性应该是一个颜色，使用 #< i>rgb</i>,
<code>#<i>argb</i></code>, <code>#<i>rrggbb</i></code>，或者
<code>#<i>aarrggbb</i></code>.</p>
*/
		public static final int ScrimInsetsView_insetForeground = 0;
		public static final int[] ScrimInsetsView = {
			0x7f010000
		};
	};
};
