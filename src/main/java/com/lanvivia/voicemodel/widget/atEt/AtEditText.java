/*
 * Tracks @-mentions in editable text. Each mention is "@name" drawn by a DynamicSpan that holds a
 * Person with an id and inclusive start and end offsets, and personMap keeps one Person per id.
 * handleResult inserts a new mention at the cursor. resetSpan rebuilds the map from the spans
 * still in the text, so typed edits and deletions are picked up before a mention is added and
 * whenever "@" is typed.
 */
package com.lanvivia.voicemodel.widget.atEt;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.LinkedHashMap;
import java.util.Map;

public class AtEditText extends AppCompatEditText {
  private Map<String, Person> personMap = new LinkedHashMap<>();

  public AtEditText(Context context) {
    this(context, null);
  }

  public AtEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // This replaces any filters set earlier, such as a maxLength from XML.
    this.setFilters(new InputFilter[]{new MyInputFilter()});
    this.requestFocus();
    this.setFocusable(true);
    this.setFocusableInTouchMode(true);
  }

  /**
   * 处理@的结果信息
   */
  public void handleResult(String uid, String name) {
    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name)) {
      // Syncing before the duplicate check lets an id be added again once its mention has been
      // deleted from the text.
      resetSpan(getText());
      if (personMap.containsKey(uid)) {
        return;
      }
      setImageSpan(uid, name);
    }
  }

  private void setImageSpan(String uid, String name) {
    //选择的@用户名
    int selectionStart = getSelectionStart();
    // The end index is inclusive: with the cursor at 5 and name "Ann", "@Ann" covers 5..8, and the
    // span is set on 5..9.
    int selectionEnd = selectionStart + name.length();

    Person person = new Person();
    person.setId(uid);
    person.setName("@" + name);
    person.setStartIndex(selectionStart);
    person.setEndIndex(selectionEnd);
    // Mentions at or after the cursor shift by the inserted length, name.length() + 1; a mention
    // at 5..8 moves to 9..12 when "@Ann" goes in at 5. The new person is not yet in the map, so it
    // is not shifted.
    for (Person other : personMap.values()) {
      if (other.getStartIndex() >= selectionStart) {
        other.setStartIndex(other.getStartIndex() + name.length() + 1);
        other.setEndIndex(other.getEndIndex() + name.length() + 1);
      }
    }
    personMap.put(uid, person);
    //原输入框中添加@用户名
    getText().insert(selectionStart, "@" + name);
    //设置@选中的样式
    SpannableString ss = new SpannableString(getText().toString());
    for (Person skipPerson : personMap.values()) {
      DynamicSpan span = new DynamicSpan(getContext(),skipPerson);
      //@文本原有图片的地方添加
      ss.setSpan(span, skipPerson.getStartIndex(), skipPerson.getEndIndex() + 1, Spannable
          .SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    setTextKeepState(ss);
  }


  /**
   * 重置@信息 Span
   */
  private void resetSpan(Editable editable) {
    if (null == editable) {
      return;
    }
    DynamicSpan[] spans = editable.getSpans(0, getText().length(), DynamicSpan.class);
    personMap.clear();
    for (DynamicSpan dynamicSpan : spans) {
      Person person = dynamicSpan.getPerson();
      person.setStartIndex(editable.getSpanStart(dynamicSpan));
      // getSpanEnd is exclusive, so subtracting one restores the inclusive end that setImageSpan
      // uses.
      person.setEndIndex(editable.getSpanEnd(dynamicSpan) - 1);
      personMap.put(dynamicSpan.getPerson().getId(), dynamicSpan.getPerson());
    }

  }

  /** 输入@符号时重置@信息 Span */
  private class MyInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned,
        int dstart, int dend) {
      // Only input that is exactly one "@" or full-width "＠" triggers a reset, and it runs before
      // that character reaches the text. The "@name" inserted by setImageSpan does not match.
      if (charSequence.toString().equalsIgnoreCase("@") || charSequence.toString().equalsIgnoreCase("＠")) {
        resetSpan(getText());
      }
      return charSequence;
    }
  }

  /**
   * Returns the live map, so changes by the caller alter the widget's mention state.
   */
  public Map<String, Person> getUserList() {
    return personMap;
  }

  /**
   * 取消时调用
   */
  public void cancelList() {
    if (personMap != null)
      personMap.clear();
  }
}
