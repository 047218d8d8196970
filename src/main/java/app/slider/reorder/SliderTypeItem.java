/*
 * Value class for one row of the reorder list, either a data row or a section header, told apart
 * by itemType. Equality and hashing cover all five fields, including the mutable categoryId, so an
 * item's hash changes whenever a move reassigns its section.
 */
package app.slider.reorder;

import android.graphics.drawable.Drawable;

import app.slider.types.SliderTypes.EnabledState;

public final class SliderTypeItem {

  /**
   * Any object used as the row's identity; null is allowed, and equals and hashCode both handle
   * it.
   */
  public final Object itemId;

  public final int itemType;

  /**
   * The only mutable field; the adapter rewrites it when a move places the row under a different
   * header.
   */
  public EnabledState categoryId;

  public final String text;

  public final Drawable icon;

  public SliderTypeItem(Object itemId, int itemType, EnabledState categoryId, String text, Drawable icon) {
    this.itemId = itemId;
    this.itemType = itemType;
    this.categoryId = categoryId;
    this.text = text;
    this.icon = icon;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof SliderTypeItem) {
        SliderTypeItem item = (SliderTypeItem) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.itemId, item.itemId) || this.itemType != item.itemType || !kotlin.jvm.internal.Intrinsics.areEqual(this.categoryId, item.categoryId) || !kotlin.jvm.internal.Intrinsics.areEqual((Object) this.text, (Object) item.text) || !kotlin.jvm.internal.Intrinsics.areEqual(this.icon, item.icon)) {
          return false;
        }
      } else {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    Object itemId = this.itemId;
    // Folds the fields with the usual multiplier of 31, and a null field adds 0.
    int result = ((itemId != null ? itemId.hashCode() : 0) * 31 + this.itemType) * 31;
    EnabledState categoryId = this.categoryId;
    result = (result + (categoryId != null ? categoryId.hashCode() : 0)) * 31;
    String text = this.text;
    result = (result + (text != null ? text.hashCode() : 0)) * 31;
    Drawable icon = this.icon;
    return result + (icon != null ? icon.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "SliderTypeListData(id=" + this.itemId + ", itemType=" + this.itemType + ", categoryId=" + this.categoryId + ", text=" + this.text + ", icon=" + this.icon + ")";
  }
}
