/*
 * Limits typing in an EditText by registering itself as an input filter. The filter accepts an
 * edit only if the whole text it would produce fully matches a pattern. The pattern comes from the
 * inputRegex attribute, else from one of six preset expressions chosen by regexType, or later from
 * setInputRegex. Each route compiles into mPattern, which filter() reads. Until a pattern is set,
 * the filter lets every edit through.
 */
package com.caltarex.jiqumao.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.caltarex.jiqumao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 *    desc   : 按正则限制输入的 EditText（XML 属性 inputRegex / regexType，或 setInputRegex）
 */
public class RegexEditText extends AppCompatEditText implements InputFilter {

    /** 手机号（以 1 开头，最多 11 位数字） */
    public static final String REGEX_MOBILE = "1\\d{0,10}";
    /** 中文 */
    public static final String REGEX_CHINESE = "[\\u4e00-\\u9fa5]*";
    /** 英文 */
    public static final String REGEX_ENGLISH = "[a-zA-Z]*";
    /** 正整数（不以 0 开头） */
    public static final String REGEX_COUNT = "[1-9]\\d*";
    /** 名称（中文、英文、数字） */
    public static final String REGEX_NAME = "[\\u4e00-\\u9fa5a-zA-Z0-9]*";
    /** 不能有空白字符 */
    public static final String REGEX_NONNULL = "\\S*";

    /**
     * Null when the one-argument constructor is used, or when neither attribute is present, until
     * setInputRegex receives a non-empty expression.
     */
    private Pattern mPattern;

    public RegexEditText(Context context) {
        super(context);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRegex(context, attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRegex(context, attrs);
    }

    /**
     * 读取 XML 属性：inputRegex 优先，其次 regexType
     */
    private void initRegex(Context context, AttributeSet attrs) {
        // The typed array must be recycled once it has been read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RegexEditText);
        if (array.hasValue(R.styleable.RegexEditText_inputRegex)) {
            setInputRegex(array.getString(R.styleable.RegexEditText_inputRegex));
        } else if (array.hasValue(R.styleable.RegexEditText_regexType)) {
            // A regexType value outside 1 to 6 falls through to default and sets no pattern.
            switch (array.getInt(R.styleable.RegexEditText_regexType, 0)) {
                case 0x01:
                    setInputRegex(REGEX_MOBILE);
                    break;
                case 0x02:
                    setInputRegex(REGEX_CHINESE);
                    break;
                case 0x03:
                    setInputRegex(REGEX_ENGLISH);
                    break;
                case 0x04:
                    setInputRegex(REGEX_COUNT);
                    break;
                case 0x05:
                    setInputRegex(REGEX_NAME);
                    break;
                case 0x06:
                    setInputRegex(REGEX_NONNULL);
                    break;
                default:
                    break;
            }
        }
        array.recycle();
    }

    /**
     * 设置输入正则，不匹配的输入会被拒绝（其他输入过滤器保留）
     */
    public void setInputRegex(String regex) {
        if (regex == null || regex.isEmpty()) {
            return;
        }
        // Pattern.compile throws PatternSyntaxException for an invalid expression, before the
        // filter list is touched.
        mPattern = Pattern.compile(regex);
        // Copies the current filters so ones already set, such as a length limit, stay in place.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(getFilters()));
        // A second call only replaces mPattern; the contains check keeps this view from being
        // registered twice.
        if (!filters.contains(this)) {
            filters.add(this);
            setFilters(filters.toArray(new InputFilter[0]));
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 删除总是允许
        if (mPattern == null || start == end) {
            return null;
        }
        // Builds the text as it would be after the edit: the part before the change, the new
        // characters, then the part after it.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Example with REGEX_MOBILE: typing "5" after "13" gives "135", which matches and is
        // accepted. Typing "a" gives "13a", which fails.
        if (mPattern.matcher(result).matches()) {
            return null;
        }
        // 拒绝这次输入，保留原来的内容
        return dest.subSequence(dstart, dend);
    }
}
