/*
 * Subscriber step that redraws the car list only when the latest tick reported at least one
 * countdown still running.
 */
package com.evdeza.papa.ui.user.adapter;

import io.reactivex.functions.Consumer;

class CarRefreshConsumer implements Consumer<Integer> {
    final MyCarAdapter adapter;
    CarRefreshConsumer(MyCarAdapter adapter){
        this.adapter=adapter;
    }
    @Override
    public void accept(Integer integer) throws Exception {
        if(integer > 0){
            adapter.notifyDataSetChanged();
        }

    }
}
