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
import com.jalnerel.smac_mini.databinding.FragmentBankStructureBinding
import com.jalnerel.smac_mini.models.MyPieChart
import com.jalnerel.smac_mini.models.MyVF

/**
 * Structure of a money report (bank or cash) by money-flow type: one pie for incoming and one for
 * outgoing payments, in the report's currency. A selected slice shows its name, amount and share.
 */
abstract class MoneyStructureFragment(private val incomeTitle: Int, private val outcomeTitle: Int) : Fragment() {
    protected abstract val currency: Currency
    protected abstract val totalIncome: Float
    protected abstract val totalOutcome: Float
    /** Amount and money-flow name of each row with incoming (or, with false, outgoing) payments. */
    protected abstract fun rows(income: Boolean): List<Pair<Float, String>>

    private lateinit var binding: FragmentBankStructureBinding
    private lateinit var incomeChart: MyPieChart
    private lateinit var outcomeChart: MyPieChart

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBankStructureBinding.inflate(inflater, container, false)

        incomeChart = MyPieChart(binding.cIncome)
        incomeChart.setOnClickListener(selectionListener(incomeChart, binding.tvIncomeName, binding.tvIncomeValue) { totalIncome })
        outcomeChart = MyPieChart(binding.cOutcome)
        outcomeChart.setOnClickListener(selectionListener(outcomeChart, binding.tvOutcomeName, binding.tvOutcomeValue) { totalOutcome })

        addDataSet()
        return binding.root
    }

    private fun addDataSet() {
        binding.tvIncomeTitle.text = CustomApplication.resources.getString(incomeTitle) + ": " +
                MyVF.toMoneyFormat(totalIncome, currency)
        binding.tvOutcomeTitle.text = CustomApplication.resources.getString(outcomeTitle) + ": " +
                MyVF.toMoneyFormat(totalOutcome, currency)

        binding.cIncome.setData(PieData(dataSet(incomeChart, rows(true), totalIncome, currency)))
        binding.cIncome.notifyDataSetChanged()
        binding.cIncome.invalidate()

        binding.cOutcome.setData(PieData(dataSet(outcomeChart, rows(false), totalOutcome, currency)))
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
                value.text = MyVF.toMoneyFormat(e.value, currency) + " / " +
                        String.format("%.2f", e.value / total() * 100) + " %"
            }

            override fun onNothingSelected() {
                name.text = ""
                value.text = ""
            }
        }
}
