// Stand-in for the Health Connect client (androidx.health.connect.client): Health Connect is a host
// app on the phone that isn't here.
package androidx.health.connect.client.aggregate

class AggregationResult internal constructor(private val values: Map<AggregateMetric<*>, Any>) {

    operator fun contains(metric: AggregateMetric<*>): Boolean = metric in values

    @Suppress("UNCHECKED_CAST")
    operator fun <T : Any> get(metric: AggregateMetric<T>): T? = values[metric] as T?
}
