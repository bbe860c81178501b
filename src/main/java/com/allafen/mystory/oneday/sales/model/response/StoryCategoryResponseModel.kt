/*
 * Gson maps a response into this tree of Serializable data classes: a list of categories, each
 * with an optional list of templates. A template can hold its own nested list of templates, plus
 * theme, music and a prompt set. Prompts also builds a count label for display.
 */
package com.allafen.mystory.oneday.sales.model.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Root of the response, and the only entry point into the category list.
 */
data class StoryCategoryResponseModel(
    @SerializedName("categories")
    var categories: ArrayList<Category>
): Serializable {
    /**
     * Category name, display name, id and order are non-null types, while scope, product, active
     * flag and templates are nullable.
     */
    data class Category(
        @SerializedName("categoryUuid")
        var categoryUuid: String,
        @SerializedName("displayName")
        var displayName: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("order")
        var order: Int,
        @SerializedName("product")
        var product: String?,
        @SerializedName("scope")
        var scope: String?,
        @SerializedName("scopeId")
        var scopeId: String?,
        @SerializedName("isCategoryActive")
        var isCategoryActive: Boolean?,
        @SerializedName("templates")
        var templates: ArrayList<Templates>?,
    ) : Serializable {
        /**
         * Templates nest recursively through their own templates field.
         */
        data class Templates(
            @SerializedName("name")
            var name: String?,
            @SerializedName("templateUuid")
            var templateUuid: String?,
            @SerializedName("displayName")
            var displayName: String?,
            @SerializedName("description")
            var description: String?,
            @SerializedName("isTemplateActive")
            var isTemplateActive: Boolean?,
            @SerializedName("isUseDefaultTheme")
            var isUseDefaultTheme: Boolean?,
            @SerializedName("templates")
            var templates: ArrayList<Templates>?,
            @SerializedName("theme")
            var theme: ThemeResponse?,
            @SerializedName("music")
            var music: MusicResponse?,
            @SerializedName("prompts")
            var prompts: Prompts?,
            @SerializedName("thumbnail")
            var thumbnail: String?,
            @SerializedName("order")
            var order: Int,
        ):Serializable{
           data class Prompts(
                @SerializedName("promptsUuid")
                val promptsUuid: String,
                @SerializedName("description")
                val description: String,
                @SerializedName("displayImage")
                val displayImage: String,
                @SerializedName("displayName")
                val displayName: String,
                @SerializedName("prompts")
                var prompts: ArrayList<String>
            ): Serializable {
                /**
                 * Builds a count label, using the singular form only for exactly one prompt: for
                 * example, 1 gives "1 prompt" and 3 gives "3 prompts".
                 */
                fun getPromptTotal(): String{
                    // Gson can leave this non-null field null when the key is absent, so both null
                    // and empty lists fall through to "0 prompts".
                    return if(prompts != null){
                        if(prompts.size> 0){
                            if(prompts.size> 1) "${prompts.size} prompts" else "${prompts.size} prompt"
                        } else "0 prompts"
                    } else "0 prompts"
                }
            }
        }
    }
}
