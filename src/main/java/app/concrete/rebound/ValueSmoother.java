/*
 * Normalizes the per-area medians before strength evaluation. Each present value is rounded to the
 * nearest half, missing entries (null or -1) are filled from the others, and every result is
 * capped by a mode-code limit. The returned list always has one entry per input, in the same
 * order.
 */
package app.concrete.rebound;

import java.util.ArrayList;
import java.util.List;

/**
 * 回弹值平滑：取整到 0.5 并补足缺失值
 */
public class ValueSmoother {

    private List<Float> values;

    public ValueSmoother(List<Float> values){
        this.values = values;
    }

    /**
     * 按型号代码限制上限
     */
    private float clampByType(Integer modeCode, float value){
        // Mode code 16 caps at 10, 8 caps at 8, and 13 or any other code caps at 6. modeCode must
        // be non-null, because each test unboxes it.
        if(modeCode == 13){
            return value >= 6f ? 6f : value;
        }else if(modeCode == 16){
            return value >= 10f ? 10f : value;
        }else if(modeCode == 8){
            return value >= 8f ? 8f : value;
        }else{
            return value >= 6 ? 6 : value;
        }
    }

    public List<Float> smooth(Integer modeCode) {
        List<Float> values2 = new ArrayList<>();
        Float max = null;
        Float min = null;
        Float sum = null;

        // isCompleted turns false at the first missing entry. size counts the present entries, and
        // max, min and sum stay null until the first present value seeds them.
        boolean isCompleted = true;
        int size = 0;
        for(int i=0; i<values.size(); i++){
            Float value = values.get(i);
            // 取整到 0.5
            if(value != null && value != -1){
                // Doubling, rounding to a whole number and halving snaps the value to the nearest
                // 0.5; for example, 3.2 becomes 6.4, then 6, then 3.0.
                value = MathUtils.roundHalfEven(value * 2, 0) / 2;
            }
            values2.add(value);
            if(value == null || value == -1){
                isCompleted = false;
                continue;
            }
            size++;
            if(max == null){
                max = value;
                min = value;
                sum = value;
                continue;
            }

            if(value > max){
                max = value;
            }
            if(value < min){
                min = value;
            }
            sum += value;
        }

        // 只有一个回弹值时，以它为基准补足
        if (size == 1) {
            // A single present value replaces every entry; for example, [null, 4.0, -1] gives
            // [4.0, 4.0, 4.0].
            values2.clear();
            for (int i = 0; i < values.size(); i++) {
                values2.add(max);
            }
        } else if(!isCompleted){
            if(size == 0){
                // 为空时，补全为 0
                values2.clear();
                // Reached only when there is no present value and at least one missing one. An
                // empty input keeps isCompleted true and returns an empty list.
                for (int i = 0; i < values.size(); i++) {
                    values2.add(0f);
                }
            }else{
                // 只有两个及以上的回弹值时，进行填充处理
                float median;
                float diff = max - min;
                // 平均值
                median = sum / size;
                // Example: [3.0, null, 6.0] has mean 4.5 and spread 3, so only the gap is filled,
                // giving [3.0, 4.5, 6.0]. [3.0, null, 4.0] has spread 1, so all three entries
                // become 3.5.
                median = MathUtils.roundHalfEven(median * 2, 0) / 2;
                // 差值大于 2 时只填充空值，否则全部填充平均值
                if(diff > 2f){
                    for(int i=0; i<values.size(); i++){
                        if(values.get(i) == null || values.get(i) == -1){
                            values2.set(i, median);
                        }
                    }
                }else{
                    for(int i=0; i<values.size(); i++){
                        values2.set(i, median);
                    }
                }
            }
        }
        // The cap is applied to the result of every branch, including filled and zero entries.
        for(int i=0; i<values2.size(); i++){
            values2.set(i, clampByType(modeCode, values2.get(i)));
        }
        return values2;
    }

}
