/* Stand-in for andbase's AbAlertDialogFragment (andbase is served by no registry): only its button listener is used. */
package com.ab.fragment;

public class AbAlertDialogFragment {
	public interface AbDialogOnClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}
}
