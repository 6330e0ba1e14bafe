/*
 * Item click handler for the expression grid on DynamicCreateActivity: a smiley item appends its
 * rendered smiley text to contentEdit, and the delete item erases backwards from the cursor. A
 * delete removes a whole bracketed smiley key when the text before the cursor ends in a known one,
 * otherwise a single character.
 */
package com.nortatec.app.modules.office.space.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nortatec.app.modules.im.adapter.ExpressionAdapter;
import com.nortatec.app.utils.SmileUtils;

class ExpressionClickListener implements AdapterView.OnItemClickListener {
    final DynamicCreateActivity activity;
    final ExpressionAdapter adapter;

    ExpressionClickListener(DynamicCreateActivity activity, ExpressionAdapter adapter)
    {
      this.activity = activity;
      this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      String fileName = this.adapter.getItem(position);
      // Any exception from the reflective field lookup or the edits is caught and ignored, so an
      // item with no matching SmileUtils field adds nothing.
      try
      {
        if (fileName != "delete_expression")
        {
          // the smiley text is a SmileUtils constant named like the item
          String smileText = (String)Class.forName("com.nortatec.app.utils.SmileUtils").getField(fileName).get(null);
          this.activity.contentEdit.append(SmileUtils.getSmiledText(this.activity.context, smileText));
          return;
        }

        if (!TextUtils.isEmpty(this.activity.contentEdit.getText()))
        {
          int selectionStart = this.activity.contentEdit.getSelectionStart();
          // At position 0 there is nothing before the cursor, so nothing is deleted.
          if (selectionStart > 0)
          {
            String textBefore = this.activity.contentEdit.getText().toString().substring(0, selectionStart);
            // Example: with text "hi[abc]" and the cursor at 7, lastIndex is 2 and the candidate
            // is "[abc]". If SmileUtils knows that key, 2..7 is removed in one step; otherwise
            // only "]" is deleted.
            int lastIndex = textBefore.lastIndexOf("[");
            if (lastIndex != -1)
            {
              // delete a whole smiley before the cursor, otherwise a single character
              String smileKey = textBefore.substring(lastIndex, selectionStart).toString();
              if (SmileUtils.containsKey(smileKey))
                this.activity.contentEdit.getEditableText().delete(lastIndex, selectionStart);
              else
                this.activity.contentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
            }
            else
            {
              this.activity.contentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
            }
          }
        }
      }
      catch (Exception e)
      {
      }
    }
  }
