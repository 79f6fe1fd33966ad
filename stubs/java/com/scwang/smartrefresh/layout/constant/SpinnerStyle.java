/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle), not
 * served by any registry: how a header/footer moves with the content. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
