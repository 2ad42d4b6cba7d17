// Stand-in for the Health Connect client (androidx.health.connect.client): Health Connect is a host
// app on the phone that isn't here.
package androidx.health.connect.client.records

interface Record
