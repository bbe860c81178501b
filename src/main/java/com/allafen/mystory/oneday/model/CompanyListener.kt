package com.allafen.mystory.oneday.model

// Implemented by classes that apply the company attributes to themselves
interface CompanyListener {

    /**
     * Called on registration and on each notifyReceivers, while CompanyAttributes holds its lock.
     */
    fun applyCompanyAttributes(attributes: CompanyAttributes)
}
