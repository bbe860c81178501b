package com.allafen.mystory.oneday.controllers.listeners

/**
 * Listener for selecting a model in a list of models
 */
interface OnCheckedChangedListener<T> {
    /**
     * isSelected carries the new state, so one callback covers both select and deselect.
     */
    fun onCheckedChanged(model: T, isSelected: Boolean)
}
