// Stand-in for TimePickerDialog 1.0.1 (com.jzxiang.pickerview, not served here). The app only keeps a Builder and
// sets its callback, so only that part is here.
package com.jzxiang.pickerview;

import com.jzxiang.pickerview.listener.OnDateSetListener;

public class TimePickerDialog {
    public static class Builder {
        OnDateSetListener callBack;

        public Builder setCallBack(OnDateSetListener listener) {
            callBack = listener;
            return this;
        }
    }
}
