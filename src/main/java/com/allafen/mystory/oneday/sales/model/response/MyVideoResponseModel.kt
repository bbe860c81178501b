/*
 * Holds MyVideoResponseModelItem entries as an ArrayList; each override passes straight to
 * ArrayList, so lookups and removal compare items with equals.
 */
package com.allafen.mystory.oneday.sales.model.response

import java.util.ArrayList

class MyVideoResponseModel : ArrayList<MyVideoResponseModelItem>(){
    public override fun contains(myVideoResponseModelItem : MyVideoResponseModelItem): Boolean {
        return super.contains(myVideoResponseModelItem)
    }

    public override fun indexOf(myVideoResponseModelItem: MyVideoResponseModelItem) : Int {
        return super.indexOf(myVideoResponseModelItem)
    }

    public override fun lastIndexOf(myVideoResponseModelItem: MyVideoResponseModelItem) : Int{
        return super.lastIndexOf(myVideoResponseModelItem)
    }


    /**
     * Removes by position and returns the removed item; an index outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    public override fun removeAt(index : Int) : MyVideoResponseModelItem{
        return super.removeAt(index)
    }
    /**
     * Removes only the first equal item, returning false when none matches.
     */
    public override fun remove(myVideoResponseModelItem: MyVideoResponseModelItem): Boolean {
        return super.remove(myVideoResponseModelItem)
    }

    public override val size : Int
        get() = super.size
}
