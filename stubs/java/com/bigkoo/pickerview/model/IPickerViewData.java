// Stand-in for Android-PickerView's com.bigkoo.pickerview.model.IPickerViewData (not served
// here): an item that gives the text a picker column shows.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
