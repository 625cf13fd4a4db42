/*
 * Appends one InputFilter that scans each inserted range character by character. On the first
 * character classed as emoji it shows a toast and drops the whole insertion.
 */
package cn.selmemex.netclassroom.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.selmemex.netclassroom.utils.ToastUtil;

import java.util.Arrays;

/**
 * 不能输入表情的输入框：输入或粘贴的内容含表情时不接受并提示
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 追加在布局设置的过滤器（如 maxLength）之后
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range from start to end is checked; text already in dest is
                // left alone.
                for (int i = start; i < end; i++) {
                    if (isEmoji(source.charAt(i))) {
                        ToastUtil.show(getContext(), "不支持输入表情");
                        // An empty result drops the entire insertion, including ordinary
                        // characters pasted with the emoji, while returning null keeps the input
                        // unchanged.
                        return "";
                    }
                }
                return null;
            }
        };
        setFilters(filters);
    }

    /**
     * 代理对（补充平面，绝大多数表情）以及杂项符号、装饰符号区（U+2600-U+27BF）
     */
    private static boolean isEmoji(char c) {
        // Tests single UTF-16 units: any surrogate counts, high or low, so every character outside
        // the Basic Multilingual Plane is refused, not only emoji.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
    }
}
