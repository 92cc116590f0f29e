package com.jalnerel.smac_mini.objects

/**
 * Keys for Intent and Bundle extras. Entries are matched by string value, not by constant name, so
 * two constants with one value read and write the same entry.
 */
object Extras
{
    /**
     * Item extras constants
     */

    const val TYPE_ITEM = "type_item";
    const val FROM_ITEMS = "from_items";
    const val COPY = "copy";
    const val ITEM_ID = "item_id";
    const val POSITION_ID = "position_id";
    const val GS_ID_DOC = "gs_id_doc";
    const val ID_ID_DOC = "id_id_doc";
    const val PD_ID_DOC = "pd_id_doc";
    const val TYPE_CD = "type_cd";

    /**
     * Fragment constants
     */

    const val ITEMS_FRAGMENT = "items_fragment";

    /**
     * ImportItem extras constants
     */

    const val ITEM_LIST = "item_list";

    /**
     * ChoseItem extras constants
     */

    const val MANY_ITEM = "choose_item";

    /**
     * ChangeItem extras constants
     */

    const val SINGLE_ITEM = "change_item";

    /**
     * Send message constants
     */

    const val EXTRA_TEXT = "extra_text";

    /**
     * ChooseFirm extras constants
     */

    const val FIRM_ID = "firm_id";
    const val ITEM_NAME = "item_name";
    const val TYPE_FIRM = "type_firm";
    // The value is "choose_firm", not the constant name; SINGLE_* keys here use a "choose_" value.
    const val SINGLE_FIRM = "choose_firm";

    /**
     * ChooseDivision extras constants
     */

    const val DIVISION_ID = "division_id";
    const val SINGLE_DIVISION = "choose_division";

    /**
     * ChoosePosition extras constants
     */

    const val SINGLE_POSITION = "choose_position";

    /**
     * Worker extras constants
     */

    const val WORKER_ID = "worker_id";
    const val SINGLE_WORKER = "choose_worker";

    /**
     * User extras constants
     */

    const val USER_ID = "user_id";
    const val SINGLE_USER = "choose_user";

    /**
     * User filter extras constants
     */

    const val FILTER_USER_LIST = "filter_user_list";
    const val FILTER_USER_ALL = "filter_user_all";

    /**
     * Firm filter extras constants
     */

    const val FILTER_FIRMS_LIST = "filter_firms_list";
    const val FILTER_FIRMS_ALL = "filter_firms_all";

    /**
     * Items filter extras constants
     */

    const val FILTER_ITEMS_LIST = "filter_user_list";
    // Like FILTER_ITEMS_LIST above, this value equals its FILTER_USER counterpart, so item and
    // user filter data in one Bundle share entries.
    const val FILTER_ITEMS_ALL = "filter_user_all";

    /**
     * Filters extras constants
     */

    const val OPEN_FROM = "open_from";
    // Contains a space, unlike the other keys; always pass the constant rather than retyping the
    // string.
    const val FILTER_FIRM = "filter firm";

    /**
     * Fragment constants
     */

    const val BD_FRAGMENT = "bd_fragment";

    /**
     * BuyDoc extras constants
     */

    const val TYPE_BD = "type_bd";
    const val SINGLE_CORPORATE_TAX = "choose_corporate_tax";

    /**
     * BuyDoc extras constants
     */

    const val CORPORATE_TAX_ID = "corporate_tax_id";
    const val WAREHOUSE_ID = "warehouse_id";
    const val PG_ID = "pg_id";
    const val COMPANY_ACCOUNT_ID = "company_account_id";

    /**
     * PagesList extras constants
     */

    const val SINGLE_PG = "choose_pg";

    /**
     * Documents constants
     */

    const val CD_FRAGMENT = "cd_fragment";

    /**
     * Documents constants
     */

    const val FIRMS_FRAGMENT = "firms_fragment";

    /**
     * Salary tax extras constants
     */

    const val SINGLE_SALARY_TAX = "choose_salary_tax";
    const val TAX_SALARY_OVER = "tax_salary_over";
    const val SALARY_TAX_ID = "salary_tax_id";
    const val TYPE_SALARY_TAX = "type_salary_tax";

    /**
     * ContractWorkers extras constants
     */

    const val TYPE_CONTRACT = "type_contract";

    /**
     * CompanyAccount extras constants
     */

    const val SINGLE_COMPANY_ACCOUNT = "choose_company_account";
}
