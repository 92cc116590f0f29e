package com.jalnerel.smac_mini.ui.reports.report_bank.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.textview.MaterialTextView
import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication
import com.jalnerel.smac_mini.context.directory.Currency
import com.jalnerel.smac_mini.context.reports.ReportBank
import com.jalnerel.smac_mini.databinding.FragmentBankStructureBinding
import com.jalnerel.smac_mini.models.MyPieChart
import com.jalnerel.smac_mini.models.MyVF

/**
 * Structure of the bank report by money-flow type: one pie for incoming and one for outgoing
 * payments, in the account's currency. A selected slice shows its name, amount and share.
 */
class BankStructureFragment(var report: ReportBank) : Fragment() {
    private lateinit var binding: FragmentBankStructureBinding
    private lateinit var incomeChart: MyPieChart
    private lateinit var outcomeChart: MyPieChart

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBankStructureBinding.inflate(inflater, container, false)

        incomeChart = MyPieChart(binding.cIncome)
        incomeChart.setOnClickListener(selectionListener(incomeChart, binding.tvIncomeName, binding.tvIncomeValue) { report.totalIncome })
        outcomeChart = MyPieChart(binding.cOutcome)
        outcomeChart.setOnClickListener(selectionListener(outcomeChart, binding.tvOutcomeName, binding.tvOutcomeValue) { report.totalOutcome })

        addDataSet(report)
        return binding.root
    }

    fun addDataSet(report: ReportBank) {
        val currency = report.account.currency
        binding.tvIncomeTitle.text = CustomApplication.resources.getString(R.string.bd_type_income) + ": " +
                MyVF.toMoneyFormat(report.totalIncome, currency)
        binding.tvOutcomeTitle.text = CustomApplication.resources.getString(R.string.bd_type_outcome) + ": " +
                MyVF.toMoneyFormat(report.totalOutcome, currency)

        binding.cIncome.setData(PieData(dataSet(incomeChart,
            report.list.filter { it.income != 0f }.map { Pair(it.income, it.flow.name) }, report.totalIncome, currency)))
        binding.cIncome.notifyDataSetChanged()
        binding.cIncome.invalidate()

        binding.cOutcome.setData(PieData(dataSet(outcomeChart,
            report.list.filter { it.outcome != 0f }.map { Pair(it.outcome, it.flow.name) }, report.totalOutcome, currency)))
        binding.cOutcome.notifyDataSetChanged()
        binding.cOutcome.invalidate()
    }

    /**
     * Rows whose share of the total does not exceed the chart's minimum are merged into one "other"
     * slice. No rows give one zero-value slice with no label, so the chart always has an entry.
     */
    private fun dataSet(chart: MyPieChart, rows: List<Pair<Float, String>>, total: Float, currency: Currency): PieDataSet {
        val yVals = ArrayList<PieEntry>()
        if (rows.isEmpty()) {
            yVals.add(PieEntry(0f, ""))
        } else {
            var sumOther = 0f
            for ((sum, name) in rows) {
                if (sum / total > chart.minValue) yVals.add(PieEntry(sum, name))
                else sumOther += sum
            }
            if (sumOther != 0f)
                yVals.add(PieEntry(sumOther, CustomApplication.resources.getString(R.string.other)))
        }
        yVals.sortByDescending { it.value }
        return chart.dataSet(yVals, currency)
    }

    private fun selectionListener(chart: MyPieChart, name: MaterialTextView, value: MaterialTextView, total: () -> Float) =
        object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // The chart is only given PieData, so every selected entry is a PieEntry.
                name.text = (e as PieEntry).label
                // The value takes the colour of the selected slice, looked up by the entry's index.
                value.setTextColor(chart.chart.data.colors[chart.chart.data.dataSet.getEntryIndex(e)])
                // Amount and share of the total, e.g. 250 of 1000 gives "25.00 %".
                value.text = MyVF.toMoneyFormat(e.value, report.account.currency) + " / " +
                        String.format("%.2f", e.value / total() * 100) + " %"
            }

            override fun onNothingSelected() {
                name.text = ""
                value.text = ""
            }
        }
}
