package com.jalnerel.smac_mini.ui.reports.report_bank.fragments

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.context.reports.ReportBank

/**
 * Structure of the bank report by money-flow type, in the account's currency.
 */
class BankStructureFragment(var report: ReportBank) : MoneyStructureFragment(R.string.bd_type_income, R.string.bd_type_outcome) {
    override val currency get() = report.account.currency
    override val totalIncome get() = report.totalIncome
    override val totalOutcome get() = report.totalOutcome
    override fun rows(income: Boolean) = report.list.map { Pair(if (income) it.income else it.outcome, it.flow.name) }.filter { it.first != 0f }
}
