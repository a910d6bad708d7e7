/*
 * Groups the three label views of one record row built by RecordAdapter.
 */
package com.ralnevo.shanzhuan.ui;

import android.widget.TextView;

class RecordViewHolder
{
  TextView firstLabel;
  TextView secondLabel;
  TextView thirdLabel;
  final RecordAdapter adapter;

  RecordViewHolder(RecordAdapter adapter)
  {
    this.adapter = adapter;
  }
}
