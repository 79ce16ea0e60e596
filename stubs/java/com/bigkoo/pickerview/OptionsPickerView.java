// Stands in for Android-PickerView 3.x (com.bigkoo.pickerview): a small stand-in written for this project.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.List;

/**
 * A bottom dialog with one NumberPicker per option level (one to three, linked: the second level
 * lists the children of the first level's choice, the third those of the second's). Above the
 * pickers sits the app's custom layout when one is set, or else a bar with 取消 and 确定.
 * returnData() reports the current indices to the OnOptionsSelectListener. The pickers are plain
 * child views; setting a picker's value (NumberPicker.setValue) refreshes the levels below it.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private int contentTextSize = 18;
        private float lineSpacingMultiplier = 1.6f;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /** Kept only: a NumberPicker has no line spacing to set. */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final float lineSpacingMultiplier;
    private final LinearLayout root;
    private final LevelPicker[] pickers = new LevelPicker[3];
    private final Dialog dialog;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        lineSpacingMultiplier = builder.lineSpacingMultiplier;

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        } else {
            root.addView(defaultBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new LevelPicker(this, context, i, builder.contentTextSize);
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    private View defaultBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        submit.setGravity(Gravity.END);
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return bar;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        pickers[0].fill(options1, 0);
        levelChanged(0);
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Reports the indices now selected (0 for a level that is not in use). */
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(pickers[0].index(), pickers[1].index(), pickers[2].index(), root);
        }
    }

    /** Refills the levels below the one whose value changed, keeping their index where it still fits. */
    private void levelChanged(int level) {
        if (level == 0) {
            List<T> children = null;
            int i1 = pickers[0].index();
            if (options2 != null && i1 < options2.size()) {
                children = options2.get(i1);
            }
            pickers[1].fill(children, pickers[1].index());
            levelChanged(1);
        } else if (level == 1) {
            List<T> children = null;
            int i1 = pickers[0].index();
            int i2 = pickers[1].index();
            if (options3 != null && i1 < options3.size() && options3.get(i1) != null && i2 < options3.get(i1).size()) {
                children = options3.get(i1).get(i2);
            }
            pickers[2].fill(children, pickers[2].index());
        }
    }

    /** One option level. Its value is the selected index; it is hidden while its level has no items. */
    private static final class LevelPicker extends NumberPicker {
        private final OptionsPickerView<?> owner;
        private final int level;
        private boolean ready;
        private boolean filling;

        LevelPicker(OptionsPickerView<?> owner, Context context, int level, int textSizeSp) {
            super(context);
            this.owner = owner;
            this.level = level;
            setTag("options" + (level + 1));
            setWrapSelectorWheel(false);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                        context.getResources().getDisplayMetrics()));
            }
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (!filling) {
                        LevelPicker.this.owner.levelChanged(LevelPicker.this.level);
                    }
                }
            });
            setVisibility(GONE);
            ready = true;
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            if (ready && !filling) {
                owner.levelChanged(level);
            }
        }

        int index() {
            return getVisibility() == VISIBLE ? getValue() : 0;
        }

        void fill(List<?> items, int index) {
            filling = true;
            try {
                setDisplayedValues(null);
                if (items == null || items.isEmpty()) {
                    setMinValue(0);
                    setMaxValue(0);
                    setVisibility(GONE);
                    return;
                }
                String[] labels = new String[items.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = String.valueOf(items.get(i));
                }
                setMinValue(0);
                setMaxValue(labels.length - 1);
                setDisplayedValues(labels);
                super.setValue(Math.max(0, Math.min(index, labels.length - 1)));
                setVisibility(VISIBLE);
            } finally {
                filling = false;
            }
        }
    }
}
