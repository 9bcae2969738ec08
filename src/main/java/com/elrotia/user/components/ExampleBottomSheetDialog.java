package com.elrotia.user.components;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Sort sheet of the item lists. The lists implement BottomSheetListener and receive the chosen
 * sort option as a number.
 */
public class ExampleBottomSheetDialog extends BottomSheetDialogFragment {

    public interface BottomSheetListener {
        void onButtonClicked(int position);
    }
}
