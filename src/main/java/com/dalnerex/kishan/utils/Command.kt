/*
 * Screen identifiers shared across the app: a chain of integer codes, each one more than the
 * previous, and a set of string keys. The integers travel as the "TAG" extra on intents to
 * MyAccount. The strings are matched against story screen keys in BlogViewHolder.
 */
package com.dalnerex.kishan.utils

interface Command {
    companion object {

        /**
         * Every later code is derived from this one, so WATER_SAVE_PLEDGE is 4096 + 24 = 4120;
         * inserting a name mid-chain renumbers all codes after it.
         */
        val SETUP_ACCOUNT = 4_096
        val LOGIN_EVENT = SETUP_ACCOUNT+1
        val EVENT = LOGIN_EVENT+1
        val OTP_CHECK = EVENT+1
        val KISAN_INFO = OTP_CHECK+1
        val PROFILE_UPLOAD = KISAN_INFO+1
        val TICKET_INFO = PROFILE_UPLOAD+1
        val ABOUT_EVENT = TICKET_INFO+1
        val VALIDATE_QR_CODE = ABOUT_EVENT+1
        val FEEDBACK = VALIDATE_QR_CODE+1
        val HOME = FEEDBACK+1
        val SCRATCH_CODE = HOME+1
        val ASSURED = SCRATCH_CODE+1
        val SEED_INFO = ASSURED+1
        val FARMER_CARD = SEED_INFO+1
        val FARMER_STORY = FARMER_CARD+1
        val NOTIFICATION = FARMER_STORY+1
        val FARMER_TECHNIQUES = NOTIFICATION+1
        val FARMER_INSTRUMENT = FARMER_TECHNIQUES+1

        val QUESTION_ANSWER = FARMER_INSTRUMENT+1
        val BURNING_REPORT = QUESTION_ANSWER+1
        val WATER_REPORT = BURNING_REPORT+1
        val WATER_DETAILS = WATER_REPORT+1
        val WATER_PLEDGE = WATER_DETAILS+1
        val WATER_SAVE_PLEDGE = WATER_PLEDGE+1

        /**
         * These values are compared verbatim in BlogViewHolder.onNextActivity, so spelling and
         * case must match the incoming screenKey exactly.
         */
        val PROFILE = "profile"
        val  SCRATCH = "scratch"
        val  FARMER_CARD_INFO = "FARMER_CARD"
        val  SUCC_STORY = "succ_strory"
        val  TECH_STORY = "tech_story"
        val SCHEME_STORY = "scheme_story"
        val INSTRUMENT_STORY = "instrument_story"
        val  SMART_STORY = "smart_story"

        val  QA_STORY = "qa_story"
        val  BURNING = "burning"
        val  WATER = "water"
    }
}
